/*
 * Renders the request's "msg" attribute as an HTML-escaped error on the login page. A request
 * attribute set by enforceUserMessageOnLoginPage forces the message to show. Otherwise the message
 * is hidden whenever the configured authentication module reports that the first page load's error
 * should be suppressed. Callers must invoke the static method on the same request before the
 * page's tag runs.
 */
package blackboard.servlet.tags.login;

import blackboard.platform.config.ConfigurationService;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.security.EscapeUtility;
import blackboard.platform.security.authentication.HttpAuthConfig;
import blackboard.platform.security.authentication.HttpAuthModule;
import blackboard.servlet.renderer.login.LoginErrorMessageRenderer;
import blackboard.util.StringUtil;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class LoginErrorMessageTag extends TagSupport {

  private static final long serialVersionUID = 1077071846054100087L;
  private static final String REQUEST_ATTRIBUTE_ENFORCE_ERROR_MESSAGE = "ENFORCE_ERROR_MESSAGE";
  
  @Override
  public int doStartTag() throws JspTagException
  {
    try {
      // may be null, that's okay
      String errorMessage = getErrorMessage();
      // Nothing is written when the message is null or empty, and the body is still evaluated.
      if (StringUtil.notEmpty(errorMessage)) {
        LoginErrorMessageRenderer renderer = new LoginErrorMessageRenderer(errorMessage);
        renderer.render(pageContext.getOut());
      }
    } catch (Exception e){
      throw new JspTagException("Unexpected exception", e);
    }
    return Tag.EVAL_BODY_INCLUDE;
  }

  private String getErrorMessage()
  {
    // Boolean.TRUE.equals copes with a missing attribute. Because it is checked first, the
    // authentication module is not consulted when the message is enforced.
    String errorMessage;
    // The message is suppressed on the initial page load unless it has been enforced
    if (Boolean.TRUE.equals(pageContext.getRequest().getAttribute(REQUEST_ATTRIBUTE_ENFORCE_ERROR_MESSAGE)) || 
        !isInitialPageLoad())
    {
      // HTML escape the error message
      errorMessage = EscapeUtility.escapeForHTMLAttribute((String) pageContext.getRequest().getAttribute("msg"));
    }
    else
    {
      errorMessage = null;
    }
    return errorMessage;
  }

  private boolean isInitialPageLoad()
  {
    ConfigurationService cfg = ConfigurationServiceFactory.getInstance();
    // The module is chosen by the "bbconfig.auth.type" property, and it decides from the request
    // whether this counts as the initial load.
    HttpAuthModule authModule = HttpAuthConfig.getModule(cfg.getBbProperty("bbconfig.auth.type"));
    return authModule.suppressFirstLoadError((HttpServletRequest) pageContext.getRequest());
  }
  
  /**
   * Makes the login page show the given message, even on the initial page load.
   * 
   * @param msg - error message to be rendered
   */
  public static void enforceUserMessageOnLoginPage(ServletRequest request, String msg) 
  {
    request.setAttribute(REQUEST_ATTRIBUTE_ENFORCE_ERROR_MESSAGE, Boolean.TRUE);
    request.setAttribute("msg", msg);
  }  

}
