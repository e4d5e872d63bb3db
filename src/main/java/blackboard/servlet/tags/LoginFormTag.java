/*
 * Renders a configurable login form. It copies appearance and label settings into request
 * attributes, then includes a JSP from the login web application that reads them back. The setters
 * fill private fields from tag attributes, most with built-in defaults. doStartTag resolves the
 * text fields, falling back to the "tags" resource bundle when an attribute was left empty, then
 * publishes the values under the public key constants and dispatches the include. The constants
 * are the contract with the included page, so a renamed key must change on both sides.
 */
package blackboard.servlet.tags;

import blackboard.platform.BbServiceManager;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.util.StringUtil;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Classic tag handler: the container calls the setter for each attribute written on the tag before
 * doStartTag runs.
 */
public class LoginFormTag
    extends TagSupport
{
  /**
   * The constants from here down, apart from DEFAULT_VALIDATE_FORM_SCRIPT, name the request
   * attributes set in doStartTag for the included form JSP.
   */
  public static final String TARGET = "loginForm.target";
  public static final String SHOW_TITLE_BAR = "loginForm.showTitleBar";
  public static final String TITLE_BAR_TEXT = "loginForm.titleBarText";
  public static final String TITLE_BAR_FONT_FACE = "loginForm.titleBarFontFace";
  public static final String TITLE_BAR_FONT_SIZE = "loginForm.titleBarFontSize";
  public static final String TITLE_BAR_FONT_COLOR = "loginForm.titleBarFontColor";
  public static final String TITLE_BAR_BG_COLOR = "loginForm.titleBarBgColor";
  public static final String FORM_TEXT = "loginForm.formText";
  public static final String FORM_FONT_FACE = "loginForm.formFontFace";
  public static final String FORM_FONT_SIZE = "loginForm.formFontSize";
  public static final String FORM_FONT_COLOR = "loginForm.formFontColor";
  public static final String FORM_BG_COLOR = "loginForm.formBgColor";
  public static final String USER_NAME_FIELD_LABEL = "loginForm.userNameFieldLabel";
  public static final String PASSWORD_FIELD_LABEL = "loginForm.passwordFieldLabel";
  public static final String PASSWORD_LINK_TEXT = "loginForm.passwordLinkText";
  public static final String LOGIN_IMG_SRC = "loginForm.loginImgSrc";
  public static final String LOGIN_IMG_ALT = "loginForm.loginImgAlt";
  public static final String VALIDATE_FORM_SCRIPT_ATTRIBUTE =
      "loginForm.validateFormScript";
  public static final String ERROR_MESSAGE_ATTRIBUTE = "loginForm.errorMessage";
  /**
   * Default for validateFormScript; unlike the constants around it, this is a value handed to the
   * form, not an attribute key.
   */
  public static final String DEFAULT_VALIDATE_FORM_SCRIPT = "validate_form";
  public static final String BBACKPACK_LINK_TEXT = "loginForm.bbackpackLinkText";

  /**
   * This path is resolved against the /webapps/login context, not against this tag's own web
   * application.
   */
  private static final String START_JSP = "/taglib/login-form.jsp";

  /**
   * The text fields left null here (title bar text, form text, field labels, link texts, image
   * alt) get localized defaults in doStartTag; the others carry their literal defaults straight
   * into the request.
   */
  private String _target = "";
  /**
   * Kept as the raw attribute string; it is not parsed to a boolean here.
   */
  private String _showTitleBar = "true";
  private String _titleBarText;
  private String _titleBarFontFace = "Arial, Helvetica, sans-serif";
  private String _titleBarFontSize = "6";
  private String _titleBarFontColor = "black";
  private String _titleBarBgColor = "#CCCCCC";
  private String _formText;
  private String _formFontFace = "Arial, Helvetica, sans-serif";
  private String _formFontSize = "1";
  private String _formFontColor = "black";
  private String _formBgColor = "#F0F0F0";
  private String _userNameFieldLabel;
  private String _passwordFieldLabel;
  private String _passwordLinkText;
  private String _bbackpackLinkText;

  private String _loginImgSrc = "/images/ci/formbtns/login_off.gif";
  private String _loginImgAlt;

  private String validateFormScript = DEFAULT_VALIDATE_FORM_SCRIPT;
  private String errorMessage = "";

  public void setTarget(String target)
  {
    _target = target;
  }

  public String getTarget()
  {
    return _target;
  }

  public void setShowTitleBar(String boolStr)
  {
    _showTitleBar = boolStr;
  }

  public void setTitleBarText(String text)
  {
    _titleBarText = text;
  }

  public void setTitleBarFontFace(String fontFace)
  {
    _titleBarFontFace = fontFace;
  }

  public void setTitleBarFontSize(String sizeStr)
  {
    _titleBarFontSize = sizeStr;
  }

  public void setTitleBarFontColor(String fontColor)
  {
    _titleBarFontColor = fontColor;
  }

  public void setTitleBarBgColor(String bgColor)
  {
    _titleBarBgColor = bgColor;
  }

  public void setFormText(String text)
  {
    _formText = text;
  }

  public void setFormFontFace(String fontFace)
  {
    _formFontFace = fontFace;
  }

  public void setFormFontSize(String sizeStr)
  {
    _formFontSize = sizeStr;
  }

  public void setFormFontColor(String fontColor)
  {
    _formFontColor = fontColor;
  }

  public void setFormBgColor(String bgColor)
  {
    _formBgColor = bgColor;
  }

  public void setUserNameFieldLabel(String fieldLabel)
  {
    _userNameFieldLabel = fieldLabel;
  }

  public void setPasswordFieldLabel(String fieldLabel)
  {
    _passwordFieldLabel = fieldLabel;
  }

  public void setPasswordLinkText(String linkText)
  {
    _passwordLinkText = linkText;
  }

  public void setBbackpackLinkText(String linkText)
  {
    _bbackpackLinkText = linkText;
  }

  public void setLoginImgSrc(String src)
  {
    _loginImgSrc = src;
  }

  public void setLoginImgAlt(String alt)
  {
    _loginImgAlt = alt;
  }

  public void setValidateFormScript(String scriptName)
  {
    validateFormScript = scriptName;
  }

  /**
   * A null message is ignored so the attribute stays a string, empty by default; the other setters
   * in this class store null as given.
   */
  public void setErrorMessage(String message)
  {
    if (message != null)
    {
      errorMessage = message;
    }
  }

  public int doStartTag()
      throws JspTagException
  {
    try
    {
      // The bundle supplies localized fallbacks only for the text attributes the page left empty.
      BundleManager bundleMgr = (BundleManager) BbServiceManager.safeLookupService(BundleManager.class);
      BbResourceBundle bundle = bundleMgr.getBundle("tags");
      // For example, an absent titleBarText leaves the field null, StringUtil.notEmpty rejects it,
      // and the bundle's login.title text is used; a non-empty attribute always takes precedence
      // over the bundle.
      String titleBarText = StringUtil.notEmpty(_titleBarText) ? _titleBarText :
                            bundle.getString("login.title");
      String formText = StringUtil.notEmpty(_formText) ? _formText :
                        bundle.getString("login.msg");
      String userNameFieldLabel = StringUtil.notEmpty(_userNameFieldLabel) ?
                                  _userNameFieldLabel : bundle.getString("login.username");
      String passwordFieldLabel = StringUtil.notEmpty(_passwordFieldLabel) ?
                                  _passwordFieldLabel : bundle.getString("login.password");
      String passwordLinkText = StringUtil.notEmpty(_passwordLinkText) ?
                                _passwordLinkText : bundle.getString("login.forgot");
      String loginImgAlt = StringUtil.notEmpty(_loginImgAlt) ? _loginImgAlt :
                           bundle.getString("button.label.login");
      String bbackpackLinkText = StringUtil.notEmpty(_bbackpackLinkText) ? _bbackpackLinkText
                                 : bundle.getString("login.bbackpack");

      // Request scope is used because the included JSP runs with its own page context, so
      // page-scoped values would not reach it, while the request object is shared across the
      // include.
      pageContext.setAttribute(TARGET, _target, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(SHOW_TITLE_BAR, _showTitleBar, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(TITLE_BAR_TEXT, titleBarText, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(TITLE_BAR_FONT_FACE, _titleBarFontFace, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(TITLE_BAR_FONT_SIZE, _titleBarFontSize, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(TITLE_BAR_FONT_COLOR, _titleBarFontColor, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(TITLE_BAR_BG_COLOR, _titleBarBgColor, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(FORM_TEXT, formText, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(FORM_FONT_FACE, _formFontFace, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(FORM_FONT_SIZE, _formFontSize, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(FORM_FONT_COLOR, _formFontColor, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(FORM_BG_COLOR, _formBgColor, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(USER_NAME_FIELD_LABEL, userNameFieldLabel, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(PASSWORD_FIELD_LABEL, passwordFieldLabel, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(PASSWORD_LINK_TEXT, passwordLinkText, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(LOGIN_IMG_SRC, _loginImgSrc, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(LOGIN_IMG_ALT, loginImgAlt, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(VALIDATE_FORM_SCRIPT_ATTRIBUTE, validateFormScript,
                               PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(ERROR_MESSAGE_ATTRIBUTE, errorMessage, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(BBACKPACK_LINK_TEXT, bbackpackLinkText, PageContext.REQUEST_SCOPE);

      // the form JSP lives in the login web application
      ServletContext ctx = pageContext.getServletContext();
      // Cross-context lookup: the servlet container may return null if that context is absent or
      // cross-context access is disabled, and the resulting exception surfaces as a
      // JspTagException from the catch below.
      ctx = ctx.getContext("/webapps/login");
      RequestDispatcher rd = ctx.getRequestDispatcher(START_JSP);
      ServletRequest req = pageContext.getRequest();
      ServletResponse res = pageContext.getResponse();

      // Flushing pushes the page output buffered so far into the response before the included JSP
      // writes to it, so the form appears after earlier page content rather than ahead of it.
      pageContext.getOut().flush();
      rd.include(req, res);
      // Flushes again so the included output is committed in document order before the tag body is
      // evaluated.
      pageContext.getOut().flush();

      // Any tag body is written directly after the included form.
      return EVAL_BODY_INCLUDE;
    }
    catch (Exception e)
    {
      // Any exception from the bundle lookup, attribute setup or include is printed and rethrown
      // as a JspTagException carrying the class name and the original exception text.
      e.printStackTrace();
      throw new JspTagException(
          "Exception in " + this.getClass().getName() + ": " + e);
    }
  }
}
