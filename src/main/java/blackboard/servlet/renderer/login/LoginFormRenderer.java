package blackboard.servlet.renderer.login;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/**
 * The login form of the legacy sign-in: user name, password, the one-time challenge and the nonce, posted to the sign-in service.
 */
public class LoginFormRenderer
  extends BaseRenderer
{
  private final boolean _showTitleBar;
  private final String _titleBarText;
  private final String _formText;
  private final String _userNameFieldLabel;
  private final String _passwordFieldLabel;
  private final String _loginButtonLabel;
  private final String _forgotPasswordText;
  private final String _target;
  private final String _postUrl;
  private final String _remoteUser;
  private final boolean _showForgotPassword;
  private final String _forgotPasswordUrl;
  private final String _oneTimeToken;
  private final String _newLoc;
  private final String _authAction;
  private final boolean _showCreateAccount;
  private final String _createAccountText;
  private final String _createAccountLink;
  private final String _createAccountLinkText;
  private final boolean _reconciling;
  private final boolean _isPreview;
  private final boolean _ultraIsEnabled;
  private final String _nonceHtmlString;
  private HttpServletRequest _request;

  /**
   * @param showTitleBar whether the form has a title bar
   * @param titleBarText the title bar's text
   * @param formText the text above the fields
   * @param userNameFieldLabel the user name field's label
   * @param passwordFieldLabel the password field's label
   * @param loginButtonLabel the sign-in button's label
   * @param forgotPasswordText the forgotten password link's text
   * @param target the frame the form is posted to, or ""
   * @param postUrl where the form is posted
   * @param remoteUser the user the host already knows (from the "remote-user" attribute), or ""
   * @param showForgotPassword whether the forgotten password link is shown
   * @param forgotPasswordUrl the forgotten password page
   * @param oneTimeToken the one-time challenge the sign-in checks
   * @param newLoc the page to go to after signing in, or ""
   * @param authAction the sign-in action: "login", or "reconcile" for an external sign-in
   * @param showCreateAccount whether the account creation text is shown
   * @param createAccountText the account creation text, or null
   * @param createAccountLink the account creation page, or null
   * @param createAccountLinkText the account creation link's text, or null
   * @param reconciling whether an external sign-in is being reconciled
   * @param isPreview whether the page is only previewed (the form is not posted)
   * @param ultraIsEnabled whether the newer user interface is on
   * @param nonceHtmlString the hidden field of the form's nonce
   */
  public LoginFormRenderer(boolean showTitleBar,
      String titleBarText,
      String formText,
      String userNameFieldLabel,
      String passwordFieldLabel,
      String loginButtonLabel,
      String forgotPasswordText,
      String target,
      String postUrl,
      String remoteUser,
      boolean showForgotPassword,
      String forgotPasswordUrl,
      String oneTimeToken,
      String newLoc,
      String authAction,
      boolean showCreateAccount,
      String createAccountText,
      String createAccountLink,
      String createAccountLinkText,
      boolean reconciling,
      boolean isPreview,
      boolean ultraIsEnabled,
      String nonceHtmlString)
  {
    _showTitleBar = showTitleBar;
    _titleBarText = titleBarText;
    _formText = formText;
    _userNameFieldLabel = userNameFieldLabel;
    _passwordFieldLabel = passwordFieldLabel;
    _loginButtonLabel = loginButtonLabel;
    _forgotPasswordText = forgotPasswordText;
    _target = target;
    _postUrl = postUrl;
    _remoteUser = remoteUser;
    _showForgotPassword = showForgotPassword;
    _forgotPasswordUrl = forgotPasswordUrl;
    _oneTimeToken = oneTimeToken;
    _newLoc = newLoc;
    _authAction = authAction;
    _showCreateAccount = showCreateAccount;
    _createAccountText = createAccountText;
    _createAccountLink = createAccountLink;
    _createAccountLinkText = createAccountLinkText;
    _reconciling = reconciling;
    _isPreview = isPreview;
    _ultraIsEnabled = ultraIsEnabled;
    _nonceHtmlString = nonceHtmlString;
  }

  /**
   * @param request the login page's request, whose locale is the form's language
   */
  public void setHttpServletRequest(HttpServletRequest request)
  {
    _request = request;
  }

  /**
   * Writes the template login/loginForm.vm with the values given.
   *
   * @param w where to write
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("login/loginForm.vm");
    template.setParameter("showTitleBar", _showTitleBar);
    template.setParameter("titleBarText", _titleBarText);
    template.setParameter("formText", _formText);
    template.setParameter("userNameFieldLabel", _userNameFieldLabel);
    template.setParameter("passwordFieldLabel", _passwordFieldLabel);
    template.setParameter("loginButtonLabel", _loginButtonLabel);
    template.setParameter("forgotPasswordText", _forgotPasswordText);
    template.setParameter("target", _target);
    template.setParameter("postUrl", _postUrl);
    template.setParameter("remoteUser", _remoteUser);
    template.setParameter("showForgotPassword", _showForgotPassword);
    template.setParameter("forgotPasswordUrl", _forgotPasswordUrl);
    template.setParameter("oneTimeToken", _oneTimeToken);
    template.setParameter("newLoc", _newLoc);
    template.setParameter("authAction", _authAction);
    template.setParameter("showCreateAccount", _showCreateAccount);
    template.setParameter("createAccountText", _createAccountText);
    template.setParameter("createAccountLink", _createAccountLink);
    template.setParameter("createAccountLinkText", _createAccountLinkText);
    template.setParameter("reconciling", _reconciling);
    template.setParameter("isPreview", _isPreview);
    template.setParameter("ultraIsEnabled", _ultraIsEnabled);
    template.setParameter("nonceHtmlString", _nonceHtmlString);
    template.setParameter("lang", _request == null ? null : _request.getLocale().toLanguageTag());
    template.evaluate(w);
  }
}
