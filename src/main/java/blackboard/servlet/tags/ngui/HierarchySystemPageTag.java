package blackboard.servlet.tags.ngui;

import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.renderer.BaseMenuRenderer;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.CopyrightRenderer;
import blackboard.servlet.renderer.ngui.HierarchySystemMenuRenderer;
import blackboard.servlet.renderer.ngui.MenuWrappedPageRenderer;
import blackboard.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Page tag for hierarchy system pages, wrapped with the hierarchy system menu
 */

public class HierarchySystemPageTag extends AbstractGlobalNavPageTag {

  private static final long serialVersionUID = 6325175751242585336L;
  /**
   * User data key for the menu-expanded flag, read by isMenuCollapsed and also passed to the
   * page.PageMenuToggler script.
   */
  private static final String HIERARCHY_MENU_TOGGLE_KEY = "hierarchyMenuToggle";

  private String _cssClass;

  private String _nodeId;

  @Override
  protected Renderer doFinishContent(String bodyContents) throws JspException {
    try {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      String inlineReceiptHtml = null;
      // Each optional renderer that is absent leaves its HTML null, which is passed on to the page
      // renderer as is.
      if (_inlineReceiptRenderer != null) {
        inlineReceiptHtml = _inlineReceiptRenderer.render();
      }

      String actionControlBarHtml = null;
      boolean hasFullActionBar = false;
      if (_actionControlBarRenderer != null) {
        actionControlBarHtml = _actionControlBarRenderer.render();
        hasFullActionBar = _actionControlBarRenderer.hasFullActionBar();
      }

      boolean isMenuCollapsed = isMenuCollapsed();

      if (_renderWidgets) {
        resourceIncludeUtil.addJsFile("dwr_open/interface/UserDataDWRFacade.js");
        // The toggler is given the expanded state, the inverse of isMenuCollapsed; for example, a
        // stored "true" gives collapsed false, so the script receives true.
        resourceIncludeUtil.addOnLoadJsSnippet("new page.PageMenuToggler(" + !isMenuCollapsed + ",'" + HIERARCHY_MENU_TOGGLE_KEY + "', false);");

        // Set up menu tooltips
        BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
        resourceIncludeUtil.addJsBundleMessage("coursemenu.show", ngTagsBundle.getString("menu.show"));
        resourceIncludeUtil.addJsBundleMessage("coursemenu.hide", ngTagsBundle.getString("menu.hide"));

      }

      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      // The node id is placed on the request before the menu renderer is built and rendered with
      // that same request.
      request.setAttribute("nodeId", getNodeId());

      BaseMenuRenderer menuRenderer = new HierarchySystemMenuRenderer(request, (HttpServletResponse) pageContext.getResponse(), pageContext.getServletContext());

      String pageHeaderHtml = "";
      if (_pageHeaderRenderer != null) {
        pageHeaderHtml = _pageHeaderRenderer.render();
      }

      String copyrightHtml = null;
      if (_outputCopyright) {
        String themeName = BrandingUtil.getCurrentBrandThemeName(pageContext.getRequest());
        copyrightHtml = new CopyrightRenderer(themeName).render();
      }

      return new MenuWrappedPageRenderer(bodyContents, _breadcrumbBarRenderer.render(), pageHeaderHtml, inlineReceiptHtml, menuRenderer.render(), actionControlBarHtml, "", null,
          copyrightHtml, _pageClass, isMenuCollapsed, hasFullActionBar);
    } catch (Exception e) {
      throw new JspException(e);
    }
  }

  @Override
  protected void doSetupContent() {
  }

  private boolean isMenuCollapsed() {
    UserDataService uds = UserDataServiceFactory.getInstance();

    // A missing setting defaults to "true", meaning expanded. Boolean.parseBoolean treats anything
    // other than a case-insensitive "true" as false, so any other stored value collapses the menu.
    String value = uds.getString(HIERARCHY_MENU_TOGGLE_KEY, UserDataService.Scope.PERMANENT, "true");
    boolean isMenuCollapsed = !Boolean.parseBoolean(value);
    return isMenuCollapsed;
  }

  @Override
  protected boolean supportsFlushing() {
    // This page opts out of flushing.
    return false;
  }

  @Override
  public int doEndTag() throws JspException {

    // The class is added before super.doEndTag so that it is already among the page classes when
    // the parent renders the page.
    if (StringUtil.notEmpty(_cssClass)) {
      addPageClass(_cssClass);
    }

    try {
      return super.doEndTag();
    } catch (JspException e) {
      throw e;
    }
  }

  @Override
  public void reset() {
    _cssClass = null;
    _nodeId = null;
    // Clears this tag's own fields before the parent's reset, so a reused instance does not keep
    // the previous node id or CSS class.
    super.reset();
  }

  /**
   * @return the current cssClass
   */
  public String getCssClass() {
    return _cssClass;
  }

  /**
   * @param cssClass
   *        the CSS class to set on the body
   */
  public void setCssClass(String cssClass) {
    _cssClass = cssClass;
  }

  public String getNodeId() {
    return _nodeId;
  }

  public void setNodeId(String nodeId) {
    this._nodeId = nodeId;
  }

}
