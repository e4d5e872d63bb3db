/*
 * Renders the login form as a JSP tag, in one of two styles. doStartTag resolves each label from a
 * tag attribute or the "tags" resource bundle, then gathers request data such as the filtered
 * new_loc target, the post URL, the preview flag and nonce markup. When the provider manager is
 * not in legacy mode, it passes user/password providers and host-filtered redirect providers to
 * AuthenticationProviderLoginFormRenderer. Otherwise it passes a remote user, a challenge token
 * and an auth action to LoginFormRenderer. Setters and setDynamicAttribute fill the fields before
 * doStartTag reads them.
 */
package blackboard.servlet.tags.login;

import blackboard.platform.authentication.AuthenticationProvider;
import blackboard.platform.authentication.AuthenticationProviderManagerEx;
import blackboard.platform.config.ConfigurationService;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.security.NonceUtil;
import blackboard.platform.security.SecurityDbUtil;
import blackboard.platform.security.authentication.HttpAuthManager;
import blackboard.platform.session.BbSession;
import blackboard.platform.session.BbSessionManagerServiceFactory;
import blackboard.platform.ultra.UltraUiManager;
import blackboard.portal.view.FramesetUtil;
import blackboard.servlet.renderer.login.AuthenticationProviderLoginFormRenderer;
import blackboard.servlet.renderer.login.LoginFormRenderer;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;
import blackboard.util.XSSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.DynamicAttributes;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class handles the creation of the UI element of the login box.
 *
 */
public class LoginFormTag extends TagSupport implements DynamicAttributes
{
  private static final long serialVersionUID = -6333771371570578903L;

  private static final String PREVIEW_PARAM = "previewLoginPage";

  /**
   * Defaults to true, so the title bar shows unless the page sets showTitleBar to false.
   */
  private boolean _showTitleBar = true;

  private String _titleBarText;
  private String _formText;
  private String _userNameFieldLabel;
  private String _passwordFieldLabel;
  private String _loginText;
  private String _forgotPasswordText;
  private String _target;
  private boolean _showCreateAccount;

  /**
   * Only the legacy LoginFormRenderer receives this flag; the provider-based renderer ignores it.
   */
  private boolean _reconciling = false;

  private String _createAccountText;
  private String _createAccountLink;
  private String _createAccountLinkText;

  public void setShowTitleBar(boolean showTitleBar) {
    this._showTitleBar = showTitleBar;
  }

  public void setTitleBarText(String titleBarText) {
    this._titleBarText = titleBarText;
  }

  public void setFormText(String formText) {
    this._formText = formText;
  }

  public void setUserNameFieldLabel(String userNameFieldLabel) {
    this._userNameFieldLabel = userNameFieldLabel;
  }

  public void setPasswordFieldLabel(String passwordFieldLabel) {
    this._passwordFieldLabel = passwordFieldLabel;
  }

  public void setLoginText(String loginText) {
    this._loginText = loginText;
  }

  public void setForgotPasswordText(String forgotPasswordText) {
    this._forgotPasswordText = forgotPasswordText;
  }

  public void setTarget(String target) {
    this._target = target;
  }

  public void setReconciling(boolean b) {
      this._reconciling = b;
  }

  /**
   * Matches attribute names case-insensitively. showCreateAccount needs a Boolean value, and any
   * other type fails the cast with ClassCastException. The listed styling attributes are accepted
   * so pages that still set them do not fail, but their values are dropped. Any other name throws
   * JspException.
   */
  public void setDynamicAttribute(String uri, String localName, Object value)
      throws JspException {
    if ("showCreateAccount".equalsIgnoreCase(localName)) {
      this._showCreateAccount = ((Boolean) value).booleanValue();
    } else if ("createAccountText".equalsIgnoreCase(localName)) {
      this._createAccountText = ((String) value);
    } else if ("createAccountLink".equalsIgnoreCase(localName)) {
      this._createAccountLink = ((String) value);
    } else if ("createAccountLinkText".equalsIgnoreCase(localName)) {
      this._createAccountLinkText = ((String) value);
    }
    else if( "formBgColor".equalsIgnoreCase( localName ) ||
             "formFontColor".equalsIgnoreCase( localName ) ||
             "formFontFace".equalsIgnoreCase( localName ) ||
             "formFontSize".equalsIgnoreCase( localName ) ||
             "loginImgAlt".equalsIgnoreCase( localName ) ||
             "loginImgSrc".equalsIgnoreCase( localName ) ||
             "passwordLinkText".equalsIgnoreCase( localName ) ||
             "titleBarBgColor".equalsIgnoreCase( localName ) ||
             "titleBarFontColor".equalsIgnoreCase( localName ) ||
             "titleBarFontFace".equalsIgnoreCase( localName ) ||
             "titleBarFontSize".equalsIgnoreCase( localName ) ) {
       // these attributes are accepted and ignored
    }
    else
      throw new JspException("Unknown attribute: " + localName);
  }

  @Override
  public int doStartTag() throws JspTagException
  {
    try {

      // All default phrases come from the "tags" bundle through getPhrase, which uses a tag
      // attribute only when it is non-empty.
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");

      String titleBarText = getPhrase(_titleBarText, "loginFormTag.have.an.account", bundle);
      String formText = getPhrase(_formText, "loginFormTag.please.enter.your.credentials", bundle);
      String userNameFieldLabel = getPhrase(_userNameFieldLabel, "loginFormTag.username", bundle);
      String passwordFieldLabel = getPhrase(_passwordFieldLabel, "loginFormTag.password", bundle);
      
      boolean ultraIsEnabled = ((UltraUiManager) UltraUiManager.Factory.getInstance()).isUltraUiEnabled();
      
      String loginButtonLabel = null;
      
      // Ultra mode uses its own login button phrase key, unless the page supplies loginText.
      if(ultraIsEnabled)
      {
    	  loginButtonLabel = getPhrase(_loginText, "loginFormTag.login.ultra", bundle);
      }
      else
      {
    	  loginButtonLabel = getPhrase(_loginText, "loginFormTag.login", bundle);
      }
      
      String forgotPasswordText = getPhrase(_forgotPasswordText, "loginFormTag.forgot.your.password", bundle);
      // A null target becomes "" so the renderers always receive a string.
      String target = _target == null ? "" : _target;
      boolean showForgotPassword = SecurityDbUtil.getRetrievePasswordAllowed();
      String forgotPasswordUrl = SecurityDbUtil.getForgotPasswordUrl();
      String newLoc = getNewLoc();
      String postUrl = getPostUrl();

      // Boolean.valueOf is true only for "true" in any letter case; a missing parameter gives
      // false.
      boolean isPreview = Boolean.valueOf(pageContext.getRequest().getParameter(PREVIEW_PARAM));
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

      // Nonce markup rendered into the login form
      String nonceHtmlString = getNonceHtmlString(request);

      AuthenticationProviderManagerEx authProviderManager = (AuthenticationProviderManagerEx) AuthenticationProviderManagerEx.Factory.getInstance();
      
      
      // The "module" attribute is treated as true when absent, so global navigation is switched
      // off only when a page sets "module" to false.
      if ( !isLoginModule() )
      {
    	  pageContext.getRequest().setAttribute( "globalNavigation", Boolean.valueOf( false ) );
      }
      
      String authAction;
      if (!authProviderManager.isUsingLegacyAuth())
      {
        List<AuthenticationProvider> userPassProviders = authProviderManager.loadUserPassAuthenticationProviders( true );
        List<AuthenticationProvider> redirectProviders = authProviderManager.loadRedirectAuthenticationProviders( true );
        
        // Keeps only the redirect providers that allow the host name this request arrived on.
        redirectProviders = filterRedirectProvidersByHostName( redirectProviders, request.getServerName() );
        
        String redirectReturnUrl;
        // After login, Ultra returns to "/ultra". Otherwise it returns to the filtered new_loc, or
        // the default tab URL when new_loc is empty. The chosen path is then expanded to a full
        // URL against the current request.
        if(ultraIsEnabled)
        {
      	  redirectReturnUrl = "/ultra";
        }
        else
        {
            redirectReturnUrl = StringUtil.notEmpty( newLoc ) ? newLoc : FramesetUtil.getDefaultTabUrl();
        } 
        
        redirectReturnUrl = UrlUtil.calculateFullUrl((HttpServletRequest) pageContext.getRequest(), redirectReturnUrl);      

        AuthenticationProviderLoginFormRenderer renderer =
          new AuthenticationProviderLoginFormRenderer(_showTitleBar, titleBarText, formText, userNameFieldLabel,
              passwordFieldLabel, loginButtonLabel, forgotPasswordText, target, postUrl, showForgotPassword,
              forgotPasswordUrl, newLoc, _showCreateAccount, _createAccountText, _createAccountLink,
              _createAccountLinkText, userPassProviders, redirectProviders, redirectReturnUrl, isPreview, ultraIsEnabled,
              nonceHtmlString);

        // The request is set before render so the renderer can use it while writing markup.
        renderer.setHttpServletRequest( request );
        renderer.render(pageContext.getOut());
      }
      else
      {
        // Legacy mode needs the auth action, the remote user and a fresh challenge token. These
        // are computed only on this branch, so the provider branch never creates a challenge.
        authAction = getAuthAction();
        String remoteUser = getRemoteUser();
        String oneTimeToken = getOneTimeToken();

        LoginFormRenderer renderer =
          new LoginFormRenderer(_showTitleBar, titleBarText, formText, userNameFieldLabel,
            passwordFieldLabel, loginButtonLabel, forgotPasswordText, target, postUrl, remoteUser,
            showForgotPassword, forgotPasswordUrl, oneTimeToken, newLoc, authAction,
            _showCreateAccount, _createAccountText, _createAccountLink,
            _createAccountLinkText, _reconciling, isPreview, ultraIsEnabled, nonceHtmlString);

        renderer.setHttpServletRequest( request );
        renderer.render(pageContext.getOut());
      }
      return EVAL_BODY_INCLUDE;
    }
    catch (Exception e)
    {
      throw new JspTagException("Unexpected exception", e);
    }
  }

  /**
   * A request without a "module" attribute counts as the login module. A non-Boolean attribute
   * would fail the cast.
   */
  private boolean isLoginModule()
  {
    Boolean isLoginModule = ( Boolean )( pageContext.getRequest().getAttribute(  "module" ));
    return null == isLoginModule ? true : isLoginModule.booleanValue();
  }

  /**
   * Builds a new list in the original order. The input list is not changed, and the result is
   * empty when no provider allows the host.
   */
  private List<AuthenticationProvider> filterRedirectProvidersByHostName(List<AuthenticationProvider> redirectProviders, String serverName)
  {
    List<AuthenticationProvider> result = new ArrayList<AuthenticationProvider>();
    for( AuthenticationProvider provider : redirectProviders )
    {
      if( provider.isHostAllowed(serverName) ) {
        result.add(provider);
      }
    }

    return result;
  }

  /**
   * Returns "/webapps/login/" by default. If bbconfig.login.formaction.absolute is "true", the
   * configured prefix is put in front. For example, prefix "P" gives "P/webapps/login/", and an
   * empty prefix gives the relative path again.
   */
  private String getPostUrl() {
    String loginUri = "/webapps/login/";

    ConfigurationService svc = ConfigurationServiceFactory.getInstance();
    String useAbsolute = svc.getBbProperty("bbconfig.login.formaction.absolute", "false");
    String absolutePrefix = svc.getBbProperty("bbconfig.login.formaction.absolute.prefix", "");

    if (Boolean.valueOf(useAbsolute)) {
      return absolutePrefix + loginUri;
    }

    return loginUri;
  }

  /**
   * A missing "remote-user" request attribute becomes "".
   */
  private String getRemoteUser() {
    String remoteUserAttr = (String) pageContext.getRequest().getAttribute("remote-user");
    if (remoteUserAttr == null)
    {
      remoteUserAttr = "";
    }
    return remoteUserAttr;
  }

  /**
   * Builds an HttpAuthManager from the current request and response to get a challenge; a null
   * challenge becomes "".
   */
  private String getOneTimeToken() {
    HttpAuthManager authMgr = new HttpAuthManager( (HttpServletRequest)pageContext.getRequest(), (HttpServletResponse)pageContext.getResponse() );
    String challenge = authMgr.generateChallenge();
    if(challenge == null)
    {
      challenge = "";
    }
    return challenge;
  }

  /**
   * The nonce markup is bound to the session, the login form context key and the /webapps/login
   * path.
   */
  private String getNonceHtmlString(HttpServletRequest request) {
    BbSession session = BbSessionManagerServiceFactory.getInstance().getSession(request);

    // context key and context path of the login form
    String nonceHtmlString = NonceUtil.getNonceHtmlString(session, "blackboard.webapps.blackboard.authentication.LoginForm", "/webapps/login");;
    return nonceHtmlString;
  }

  private String getNewLoc() {
    String newLoc = pageContext.getRequest().getParameter("new_loc");
    if (newLoc == null) {
      newLoc = "";
    }

    // discard new_loc values that contain an absolute http(s) URL or point to another host
    if (isExternalLocation(newLoc))
    {
      newLoc = "";
    }

    newLoc = XSSUtil.filter(newLoc, true);

    return newLoc;
  }

  /**
   * Trims and lower-cases with the ROOT locale before checking, so " HTTPS:..." is caught. The
   * value counts as external if "http:" or "https:" appears anywhere in it, or if it starts with
   * "//", "\" or "/\".
   */
  private boolean isExternalLocation(String location) {
    String lower = location.trim().toLowerCase(Locale.ROOT);
    if (lower.contains("http:") || lower.contains("https:")) {
      return true;
    }
    return lower.startsWith("//") || lower.startsWith("\\") || lower.startsWith("/\\");
  }

  /**
   * Uses "reconcile" when HttpAuthManager reports external authentication, and "login" otherwise.
   */
  private String getAuthAction() {
    if (HttpAuthManager.isExternalAuth()) {
      return "reconcile";
    }
    return "login";
  }

  /**
   * A null or empty attribute value falls back to the bundle phrase for languageKey; any other
   * value is used as given.
   */
  private String getPhrase(String value, String languageKey, BbResourceBundle bundle) {
    if (StringUtil.isEmpty(value))
    {
      return bundle.getString(languageKey);
    }
    return value;
  }

}
