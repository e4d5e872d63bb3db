package blackboard.servlet.tags.data;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.LicenseException;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.security.authentication.HttpAuthUtil;
import blackboard.util.BbSystemWrapper;
import blackboard.util.ExceptionUtil;
import blackboard.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;
import javax.servlet.jsp.tagext.TryCatchFinally;

/**
 * Looks up the Context for the current user.
 * 
 * The instance of context is set into a page scope attribute under the name bbContext, or under the value specified by the 'id'
 * attribute.
 * 
 * tags:
 * 
 * bbData:context
 * 
 * @attribute id Variables defined in the page scope, and associated with the Context instance
 * @attribute license The optional license requirement to check for before allowing access to the page
 * @attribute navItem The optional navigational element to check for before allowing access to the page
 * @see javax.servlet.jsp.tagext.TagSupport
 */
public class ContextTag extends TagSupport implements TryCatchFinally
{
  /**
   * Request-scope attribute key under which the NavigationItemControl built for navItem is stored.
   */
  public static final String NAV_ITEM_CONTROL = "blackboard.servlet.tags.data.ContextTag:NavigationItemControl";

  private ContextManager _cm;
  private String _navItem = null;
  private boolean _skipPage = false;
  private String _license;
  private String[] _entitlements;
  private String _entitlement;
  private String _authentication = null;
  private String _contextOverride = null;

  public ContextTag()
  {
  }

  /**
   * @return id
   */
  public String getId()
  {
    return id;
  }

  /**
   * @param id
   */
  public void setId(String id)
  {
    this.id = id;
  }

  /**
   * @return license
   */
  public String getLicense()
  {
    return _license;
  }

  /**
   * @param license
   */
  public void setLicense(String license)
  {
    _license = license;
  }

  /**
   * @return navItem
   */
  public String getNavItem()
  {
    return _navItem;
  }

  /**
   * @param navItem
   */
  public void setNavItem(String navItem)
  {
    _navItem = navItem;
  }

  /**
   * Attribute security entitlements checked for current user
   * 
   * @return a copy of the entitlements, or null
   */
  public String[] getEntitlements()
  {
    if (null == _entitlements)
    {
      return null;
    }
    // A copy is returned so callers cannot change the tag's entitlement list.
    return (String[])_entitlements.clone();
  }

  public void setEntitlements(String[] entitlements)
  {
    if (null == entitlements)
    {
      _entitlements = null;
    }
    else
    {
      _entitlements = entitlements.clone();
    }
  }
  
  /**
   * Get the entitlement (singular) for the current user
   * @return The entitlement.
   */
  public String getEntitlement()
  {
    return _entitlement;
  }
  
  /**
   * Set the entitlement (singular) for the current user
   * @param entitlement the security access entitlement.
   */
  public void setEntitlement(String entitlement)
  {
    _entitlement = entitlement;
  }

  /**
   * Get the flag value used to indicate that authentication is not needed. This is used by sites such as the login pages that may be
   * used by both authorized and anonymous users.
   * 
   * @return authentication flag value
   */
  public String getAuthentication()
  {
    return _authentication;
  }

  /**
   * Set flag used to override the default Gatekeeper authentication.
   * 
   * @param authentication
   */
  public void setAuthentication(String authentication)
  {
    _authentication = authentication;
  }

  /**
   * Gets the Context Override value, which can be used to set access for special purpose contexts
   * @return the context override name
   */
  public String getContextOverride()
  {
    return _contextOverride;
  }

  /**
   * Sets the context Override value, which can be used to set access for special puropse contexts
   * @param contextOverride
   */
  public void setContextOverride(String contextOverride)
  {
    _contextOverride = contextOverride;
  }

  /**
   * Get resource bundle.
   * 
   * @return bundle
   */
  private BbResourceBundle getBundle()
  {
    return BundleManagerFactory.getInstance().getBundle("tags");
  }

  /**
   * @throws JspTagException
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    try
    {
      HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
      HttpServletResponse res = (HttpServletResponse)pageContext.getResponse();
      // The manager is also kept in _cm on the tag instance.
      ContextManager cm = _cm = ContextManagerFactory.getInstance();
      Context ctx = null;

      // The message names only the manager, but this also fires when the request is null.
      if (cm == null || req == null)
      {
        throw new JspTagException("ContextManager is null.");
      }

      ctx = cm.getContext();
      
      if (StringUtil.notEmpty(_contextOverride))
      {
        try
        {
          // An override name that is not an OverrideType constant is only logged at info level,
          // and the page goes on without an override.
          ctx.setContextOverride(Context.OverrideType.valueOf(_contextOverride));
        }
        catch (Exception e) {LogServiceFactory.getInstance().logInfo("Context override invalid: " + _contextOverride);}
      }

      // check the license before anything else
      if (StringUtil.notEmpty(_license))
      {
        try
        {
          // Any licensing failure becomes a LicenseException, which is then wrapped in a
          // JspTagException further down.
          LicenseManagerFactory.getInstance().runtimeAssertIsLicensed(_license);
        }
        catch (Exception e)
        {
          throw new LicenseException(getBundle().getString("error.msg.license"), e);
        }
      }

      // redirect to the login page if user is not logged in
      _skipPage = ((ctx == null) || (ctx.getUser() == null));

      // don't skip page if we know Gatekeeper will not be used
      if ((getAuthentication() != null) && getAuthentication().equalsIgnoreCase("N"))
      {
        // With authentication "N" (any case), anonymous users go on to the page instead of being
        // sent to login.
        _skipPage = false;
      }

      if (_skipPage)
      {
        // After the redirect the body is skipped, and doEndTag then skips the rest of the page.
        HttpAuthUtil.sendLoginRedirect(req, res);
        return SKIP_BODY;
      }

      // The check is always true at this point: a null context with authentication "N" already
      // failed in getContext handling or setContextOverride.
      if (ctx != null)
      {
        if (id != null)
        {
          pageContext.setAttribute(id, ctx);
        }
        else
        {
          pageContext.setAttribute("bbContext", ctx);
        }

        // if set, verify context based on provided nav item
        if (StringUtil.notEmpty(_navItem))
        {
          // Special handling for control_panel: no nav item is created in this case
          if (!_navItem.equals("control_panel"))
          {
          	// get the tab_id from the url
          	String query = req.getQueryString();
          	Map<String, String[]> hReqParams;
          	// The parameter map is used only when a query string exists, so a tab_id sent only in
          	// a POST body is ignored.
          	if (query != null && query.length() > 0)
          	{
          		@SuppressWarnings("unchecked")
          		Map<String, String[]> tempForCast = req.getParameterMap();
          		hReqParams = tempForCast;
          	}
          	else
          	{
          		// There weren't any request parameters, so just create an empty map (we won't find a tab_id
          		// in the map if a query string was not passed in).
          		hReqParams = new HashMap<String, String[]>();
          	}
          	String strTabId =  getParameterFromHttpUtilsMap(hReqParams, "tab_id");
          	
            NavigationItemControl nic = NavigationItemControl.createInstance(_navItem, strTabId);
            // Stored before the access check, so the control is in request scope even when access
            // is denied.
            pageContext.setAttribute(NAV_ITEM_CONTROL, nic, PageContext.REQUEST_SCOPE);

            boolean isAvailable = nic.isAvailable();
            boolean userHasAccess = nic.userHasAccess();

            // Unless authentication is 'N', deny access when the item is unavailable or the user has no access to it
            if (!"N".equalsIgnoreCase(getAuthentication()) && (!isAvailable || !userHasAccess))
            {
              String strBundleKey = "content.courselink.unavailable.";
              String strLType = "";
              BbResourceBundle bundle;
              // An unavailable item takes priority over missing access, and uses the org or course
              // message from the "content" bundle.
              if (!isAvailable)
              {
                bundle = BundleManagerFactory.getInstance().getBundle("content");
                strLType =  nic.isForOrganization() ? "org." : "course." ; 
                strBundleKey += strLType + "nohtml";
              }
              else
              {
                bundle = BundleManagerFactory.getInstance().getBundle("tags");
                strBundleKey = "error.msg.access_denied"; 
              }
              String strNoAccess = bundle.getString(strBundleKey);
              throw new BbSecurityException(strNoAccess, req);
            }
          }
          else
          {
            // if "control_panel" is used in a bbData:context entry, report which JSP uses the control_panel navigation item.
            BbSystemWrapper.println("Control Panel breadcrumb is used in " + pageContext.getPage());  
          }
        }
        
        boolean isEntitled = true;  // assume use is entitled unless one of the security checks fails
        if (null != _entitlements && _entitlements.length > 0)
        {
          isEntitled = SecurityUtil.userHasAnyEntitlements(_entitlements);
        }
        
        // A non-empty singular entitlement overrides the result of the entitlements list check; it
        // does not combine with it.
        if (null != _entitlement && ((_entitlement).length()) > 0) 
        {
          isEntitled =  SecurityUtil.userHasEntitlement (_entitlement);
        }  
        if(isEntitled==false)
        {
          throw new BbSecurityException(getBundle().getString("error.msg.access_denied"), req);
        } 
      }
      else
      {
        throw new JspTagException("Context is null.");
      }
    }
    catch (BbSecurityException exc)
    {
      // Security and license failures are wrapped without changing their message; all other
      // failures get the generic error.default message.
      throw new JspTagException(exc);
    }
    catch (LicenseException exc)
    {
      throw new JspTagException(exc);
    }
    catch (Exception exc)
    {
      throw new JspTagException(getBundle().getString("error.default"), exc);
    }

    if (_skipPage)
    {
      return SKIP_BODY;
    }
    else
    {
      return EVAL_BODY_INCLUDE;
    }
  }

  /**
   * Skips the rest of the page when the user was redirected to login.
   */
  @Override
  public int doEndTag()
  {
    // Stops the rest of the JSP from being rendered once a login redirect has been sent.
    if (_skipPage)
    {
      return SKIP_PAGE;
    }
    else
    {
      return EVAL_PAGE;
    }
  }

  /**
   * Implemented from TryCatchFinally
   * 
   * @param t
   * @throws t
   */
  public void doCatch(Throwable t) throws Throwable
  {
    // Thread death is handled apart from other throwables; everything is rethrown unchanged.
    ExceptionUtil.checkForThreadDeath(t);
    throw t;
  }

  /**
   * Implemented from TryCatchFinally
   */
  public void doFinally()
  {
  }

  /**
   * Convenience method to get the NavigationItemControl from the page context.
   * 
   * @return the NavigationItemControl stored in request scope
   */
  public NavigationItemControl getNavigationItemControl()
  {
    return (NavigationItemControl)pageContext.getAttribute(NAV_ITEM_CONTROL, PageContext.REQUEST_SCOPE);
  }

  /**
   * Convenience method to get the NavigationItemControl from the page context.
   * 
   * @param pageContext
   * @return the NavigationItemControl stored in request scope
   */
  public static NavigationItemControl getNavigationItemControl(PageContext pageContext)
  {
    return (NavigationItemControl)pageContext.getAttribute(NAV_ITEM_CONTROL, PageContext.REQUEST_SCOPE);
  }
  
  /**
   * Returns the first value of the key, or null when it is absent or has no values.
   */
  private String getParameterFromHttpUtilsMap(Map<String, String[]> hReqParams,
  								 String key)
  {
  	String value=null;
  	
  	String[] values = hReqParams.get(key);
  	if (values != null && values.length > 0)
  	{
  		value = values[0];
  	}
  	
  	return value;
  }
  
}
