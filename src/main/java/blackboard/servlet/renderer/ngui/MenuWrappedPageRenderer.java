package blackboard.servlet.renderer.ngui;

import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renderer for rendering the menu wrapped page markup.
 *
 */
public class MenuWrappedPageRenderer extends BaseRenderer
{
  /**
   * Constructor for use when there is no alert or preBodyHtml to render.
   * @param bodyHtml the HTML of the body of the page
   * @param pageHeaderHtml HTML of the page header section (can be an empty string)
   * @param inlineReceiptHtml HTML of the inline receipt (can be an empty string)
   * @param menuHtml HTML of the left-side menu (can be an empty string)
   * @param actionControlBarHtml HTML of the action control bar (can be an empty string)
   * @param pageFooterHtml HTML custom footer can be an empty string
   * @param copyrightHtml HTML custom copyright can be an empty string
   * @param pageClass the class of the document.body, mostly for NG themes
   * @param isMenuCollapsed boolean to determine if the course menu is collapsed or not
   * @param hasFullActionBar boolean to determine if the action bar is "full" or not
   */
  public MenuWrappedPageRenderer(String bodyHtml, String breadcrumbBarHtml, String pageHeaderHtml, String inlineReceiptHtml,
      String menuHtml, String actionControlBarHtml, String drawerHtml, String pageFooterHtml, String copyrightHtml,
      String pageClass, boolean isMenuCollapsed, boolean hasFullActionBar)
  {
    // Passes null for alertHtml and preBodyHtml; the main constructor turns the null preBodyHtml
    // into an empty string.
    this(bodyHtml, breadcrumbBarHtml, pageHeaderHtml, inlineReceiptHtml, null, menuHtml, actionControlBarHtml,
        drawerHtml, pageFooterHtml, copyrightHtml, pageClass, isMenuCollapsed, hasFullActionBar, null);
  }

  /**
   * Constructor taking all page sections.
   * @param bodyHtml the HTML of the body of the page
   * @param pageHeaderHtml HTML of the page header section (can be an empty string)
   * @param inlineReceiptHtml HTML of the inline receipt (can be an empty string)
   * @param alertHtml HTML of the alert (can be an empty string)
   * @param menuHtml HTML of the left-side menu (can be an empty string)
   * @param actionControlBarHtml HTML of the action control bar (can be an empty string)
   * @param pageFooterHtml HTML custom footer can be an empty string
   * @param copyrightHtml HTML custom copyright can be an empty string
   * @param pageClass the class of the document.body, mostly for NG themes
   * @param isMenuCollapsed boolean to determine if the course menu is collapsed or not
   * @param hasFullActionBar boolean to determine if the action bar is "full" or not
   * @param preBodyHtml the HTML that will be processed after the pageHeader but before the body of the page
   */
  public MenuWrappedPageRenderer(String bodyHtml, String breadcrumbBarHtml, String pageHeaderHtml, String inlineReceiptHtml,
      String alertHtml, String menuHtml, String actionControlBarHtml, String drawerHtml, String pageFooterHtml,
      String copyrightHtml, String pageClass, boolean isMenuCollapsed, boolean hasFullActionBar, String preBodyHtml)
  {
    _bodyHtml = bodyHtml;
    _breadcrumbBarHtml = breadcrumbBarHtml;
    _pageHeaderHtml = pageHeaderHtml;
    _inlineReceiptHtml = inlineReceiptHtml;
    _alertHtml = alertHtml;
    _menuHtml = menuHtml;
    _actionControlBarHtml = actionControlBarHtml;
    _drawerHtml = drawerHtml;
    _pageFooterHtml = pageFooterHtml;
    _copyrightHtml = copyrightHtml;
    _pageClass = pageClass;
    _isMenuCollapsed = isMenuCollapsed;
    _hasFullActionBar = hasFullActionBar;
    // preBodyHtml is always set as a template parameter, so null becomes an empty string here; the
    // other optional sections are checked for emptiness at render time instead.
    _preBodyHtml = preBodyHtml == null ? "" : preBodyHtml;
  }

  /**
   * Constructor for use when there is not a footer, copyright, alert or preBodyHtml to render.
   * @param bodyHtml the HTML of the body of the page
   * @param pageHeaderHtml HTML of the page header section (can be an empty string)
   * @param inlineReceiptHtml HTML of the inline receipt (can be an empty string)
   * @param menuHtml HTML of the left-side menu (can be an empty string)
   * @param actionControlBarHtml HTML of the action control bar (can be an empty string)
   * @param pageClass the class of the document.body, mostly for NG themes
   * @param isMenuCollapsed boolean to determine if the course menu is collapsed or not
   * @param hasFullActionBar boolean to determine if the action bar is "full" or not
   */
  public MenuWrappedPageRenderer(String bodyHtml, String breadcrumbBarHtml, String pageHeaderHtml, String inlineReceiptHtml,
      String menuHtml, String actionControlBarHtml, String drawerHtml, String pageClass, boolean isMenuCollapsed,
      boolean hasFullActionBar)
  {
    this(bodyHtml, breadcrumbBarHtml, pageHeaderHtml, inlineReceiptHtml, menuHtml, actionControlBarHtml,
        drawerHtml, null, null, pageClass, isMenuCollapsed, hasFullActionBar);
  }


  /**
   * Main rendering method
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/menuWrappedPage.vm");
    // These sections are always passed to the template, even when null or empty.
    template.setParameter("breadcrumbBarHtml", _breadcrumbBarHtml);
    template.setParameter("pageHeaderHtml", _pageHeaderHtml);
    template.setParameter("preBodyHtml", _preBodyHtml);
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("menuHtml", _menuHtml);
    template.setParameter("drawerHtml", _drawerHtml);
    template.setParameter("isMenuCollapsed", _isMenuCollapsed);
    // The menu puller link title depends on whether the menu starts collapsed and on whether a
    // course name string is available.
    template.setParameter("pullerLinkTitle", getPullerLinkTitle());

    // The optional sections are only set when they are not empty, so the template can tell an
    // empty section from one it should render.
    if(StringUtil.notEmpty(_inlineReceiptHtml))
    {
      template.setParameter("inlineReceiptHtml", _inlineReceiptHtml);
    }
    if(StringUtil.notEmpty(_alertHtml))
    {
      template.setParameter("alertHtml", _alertHtml);
    }
    if(StringUtil.notEmpty(_actionControlBarHtml))
    {
      template.setParameter("actionControlBarHtml", _actionControlBarHtml);
    }
    if(StringUtil.notEmpty(_pageClass))
    {
      template.setParameter("pageClass", _pageClass);
    }

    if(StringUtil.notEmpty(_pageFooterHtml))
    {
      template.setParameter("pageFooterHtml", _pageFooterHtml);
    }

    if(StringUtil.notEmpty(_copyrightHtml))
    {
      template.setParameter("copyrightHtml", _copyrightHtml);
    }

    template.setParameter("hasFullActionBar", _hasFullActionBar);

    template.evaluate(w);
  }

  /**
   * Returns "show" wording when the menu is collapsed and "hide" wording when it is open. The
   * course-specific message is used only when the thread's course name string is not empty;
   * otherwise the generic message is used.
   */
  private String getPullerLinkTitle() {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    BundleManager bMgr = BundleManagerFactory.getInstance();
    String courseOrgStr = resourceIncludeUtil.getCourseOrgString();

    if(_isMenuCollapsed){
      if (StringUtil.isEmpty(courseOrgStr))
      {
        // course empty, instance
        return bMgr.getBundle("ng_tags").getString("menu.show");
      }
      else
      {
        // course
        return bMgr.getBundle("ng_tags").getString("coursemenu.show", courseOrgStr);
      }
    } else {
      if (StringUtil.isEmpty(courseOrgStr))
      {
        // course empty, instance
        return bMgr.getBundle("ng_tags").getString("menu.hide");
      }
      else
      {
        // course
        return bMgr.getBundle("ng_tags").getString("coursemenu.hide", courseOrgStr);
      }
    }
  }

  private final String _bodyHtml;
  private final String _preBodyHtml;
  private final String _breadcrumbBarHtml;
  private final String _pageHeaderHtml;
  private final String _inlineReceiptHtml;
  private final String _alertHtml;
  private final String _actionControlBarHtml;
  private final String _menuHtml;
  private final String _pageFooterHtml;
  private final String _copyrightHtml;
  private final String _pageClass;
  private final boolean _isMenuCollapsed;
  private final boolean _hasFullActionBar;

  /**
   * Unlike the other fields this one is not final, although only the constructor assigns it.
   */
  private String _drawerHtml;
}
