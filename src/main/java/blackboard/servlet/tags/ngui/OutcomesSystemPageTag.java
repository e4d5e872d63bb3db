package blackboard.servlet.tags.ngui;

import blackboard.data.navigation.Tab;
import blackboard.persist.Id;
import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.navigation.tab.TabManagerFactory;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.renderer.BaseMenuRenderer;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.CopyrightRenderer;
import blackboard.servlet.renderer.ngui.MenuWrappedPageRenderer;
import blackboard.servlet.renderer.ngui.OutcomesSystemMenuRenderer;
import blackboard.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Page tag for the outcomes system pages: renders the page content wrapped with the
 * outcomes system menu. Access requires an available admin tab for the current user.
 */
public class OutcomesSystemPageTag extends AbstractGlobalNavPageTag {
	private static final long serialVersionUID = -6392736506159266120L;

  /**
   * Key under which the menu's expanded flag is stored in user data; the page script receives the
   * same key, so both refer to one entry.
   */
  private String key = "outcomesMenuToggle";
	private String _cssClass;

	@Override
	protected boolean supportsFlushing() {
	 return false;
	}

    @Override
    public int doEndTag() throws JspException {
        // A null or empty cssClass adds no page class.
        if (StringUtil.notEmpty(_cssClass)) {
            addPageClass(_cssClass);
        }
        try {
              return super.doEndTag();
        }
        catch (JspException e) {
            throw e;
        }
    }  

	 /**
	  * The stored value means expanded and defaults to "true" when absent, so the result is its
	  * inverse: no entry gives false (menu shown), "false" gives true, and any text other than a
	  * case-insensitive "true" also counts as collapsed.
	  */
	 private boolean isMenuCollapsed() {
	        UserDataService uds = UserDataServiceFactory.getInstance();
	        String value = uds.getString(key, UserDataService.Scope.PERMANENT, "true");
	        return !Boolean.parseBoolean(value);
	  }

    @Override
    protected void doSetupContent() {

    }

    @Override
    protected Renderer doFinishContent(String bodyContents) throws JspException
    {
        try
        {
            JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

            // get rendered inline receipt if any
            String inlineReceiptHtml = null;
            // Absent parts stay null here, while the drawer, breadcrumb and header fall back to
            // empty strings; both forms reach the wrapper renderer unchanged.
            if (null != _inlineReceiptRenderer)
            {
                inlineReceiptHtml = _inlineReceiptRenderer.render();
            }

            String actionControlBarHtml = null;
            boolean hasFullActionBar = false;
            // get rendered panel action bar if any
            if (null != _actionControlBarRenderer)
            {
                actionControlBarHtml = _actionControlBarRenderer.render();
                // hasFullActionBar stays false when there is no action bar renderer.
                hasFullActionBar = _actionControlBarRenderer.hasFullActionBar();
            }

            String drawerHtml = "";
            if (_drawerRenderer != null) {
                drawerHtml = _drawerRenderer.render();
            }

            boolean isMenuCollapsed = isMenuCollapsed();
            if (_renderWidgets) {
                resourceIncludeUtil.addJsFile("dwr_open/interface/UserDataDWRFacade.js");
                // The toggler gets the expanded state, the inverse of isMenuCollapsed; with the
                // menu shown this emits new page.PageMenuToggler(true,'outcomesMenuToggle',
                // false);.
                resourceIncludeUtil.addOnLoadJsSnippet("new page.PageMenuToggler(" + !isMenuCollapsed + ",'" + key + "', false);");

                // Messages for the menu show/hide toggle
                BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
                // Show and hide labels are registered under the same condition as the toggler
                // script.
                resourceIncludeUtil.addJsBundleMessage("coursemenu.show", ngTagsBundle.getString("menu.show"));
                resourceIncludeUtil.addJsBundleMessage("coursemenu.hide", ngTagsBundle.getString("menu.hide"));
            }
            
            BaseMenuRenderer menuRenderer = new OutcomesSystemMenuRenderer((HttpServletRequest)pageContext.getRequest(),
                            (HttpServletResponse)pageContext.getResponse(), pageContext.getServletContext());
            
            // Render Breadcrumb bar
            String breadcrumbBarHtml = (isBreadcrumbBarDisplayed() && (_breadcrumbBarRenderer != null))
                                                                  ? _breadcrumbBarRenderer.render()
                                                                  : "";

            
            String pageHeaderHtml = "";
            if (_pageHeaderRenderer != null)
            {
                pageHeaderHtml = _pageHeaderRenderer.render();
            }
            
            String copyrightHtml = null;
           
            if (_outputCopyright) 
            { 
                String themeName = BrandingUtil.getCurrentBrandThemeName(pageContext.getRequest());  
                copyrightHtml = new CopyrightRenderer(themeName).render(); 
            }

            return new MenuWrappedPageRenderer(bodyContents, breadcrumbBarHtml, pageHeaderHtml, inlineReceiptHtml,
                menuRenderer.render(), actionControlBarHtml, drawerHtml,
                null, copyrightHtml, _pageClass, isMenuCollapsed, hasFullActionBar);

        }
        catch (Exception e)
        {
            throw new JspException(e);
        }
    }

	  @Override
	  protected void checkAccess() throws BbSecurityException {
		  // Access starts denied and is granted only when the context has a set user id and one of
		  // that user's available tabs has an external reference equal to the admin tab type name;
		  // a missing user or no match throws before the base check runs.
		  boolean allowed = false;
		  Id userId = ContextManagerFactory.getInstance().getContext().getUserId();
		  if (userId != null && userId.isSet()) {
			    List<Tab> tabs = TabManagerFactory.getInstance().loadAvailableTabsForUser(userId);
			    for (Tab t : tabs) {
			    	if (Tab.TabType.admin.name().equals(t.getExtRef())) {
			    		allowed = true;
			    		break;
			    	}
			    }
		  }
		  if (!allowed) {
			  throw new BbSecurityException();
		  }
		  // Passing the admin-tab check does not skip the inherited access check.
		  super.checkAccess();
	  }

	  @Override
	  public void reset() {
	    // Clearing _cssClass after the base reset keeps a reused tag instance from carrying a
	    // class into its next use.
	    super.reset();
	    _cssClass = null;
	  }

	  /**
	   * Retrieves the CSS class to apply to the page container
	   *
	   * @return the CSS class for the page container
	   */
	  public String getCssClass()
	  {
	    return _cssClass;
	  }

	  /**
	   * Sets the page's CSS class
	   *
	   * @param cssClass  the CSS class to apply to the page container
	   */
	  public void setCssClass(String cssClass)
	  {
	    _cssClass = cssClass;
	  }

}
