/*
 * Renders the welcome area by placing logo and text settings in request attributes and including a
 * JSP from the tag's own web application. The setters ignore null so the defaults survive.
 * doStartTag fills the logo alt text from the "tags" bundle when none was given, then publishes
 * the values under the public keys. It then includes the page between two flushes, as the login
 * form tag does, but with no cross-context lookup.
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

public class LoginWelcomeTag
    extends TagSupport
{
  public static final String WELCOME_IMG_SRC = "loginWelcome.welcomeImgSrc";
  public static final String WELCOME_IMG_ALT = "loginWelcome.welcomeImgAlt";

  public static final String WELCOME_TEXT = "loginWelcome.welcomeText";
  public static final String WELCOME_FONT_FACE = "loginWelcome.welcomeFontFace";
  public static final String WELCOME_FONT_SIZE = "loginWelcome.welcomeFontSize";
  public static final String ERROR_MESSAGE_ATTRIBUTE = "loginWelcome.errorMessage";

  private static final String START_JSP = "/taglib/login-welcome.jsp";

  private String _welcomeImgSrc = "/images/ci/logos/BbBlackboard_R_URL-f.gif";
  private String _welcomeImgAlt;
  /**
   * Has no default text, so if it is never set the attribute is given null.
   */
  private String _welcomeText = null;
  private String _welcomeFontFace = "Arial, Helvetica, sans-serif";
  private String _welcomeFontSize = "2";

  private String _errorMessage = "";

  public void setWelcomeImgSrc(String src)
  {
    if (src != null)
    {
      _welcomeImgSrc = src;
    }
  }

  public void setWelcomeImgAlt(String alt)
  {
    if (alt != null)
    {
      _welcomeImgAlt = alt;
    }
  }

  public void setWelcomeText(String text)
  {
    if (text != null)
    {
      _welcomeText = text;
    }
  }

  public void setWelcomeFontFace(String fontFace)
  {
    if (fontFace != null)
    {
      _welcomeFontFace = fontFace;
    }
  }

  public void setWelcomeFontSize(String fontSize)
  {
    if (fontSize != null)
    {
      _welcomeFontSize = fontSize;
    }
  }

  public void setErrorMessage(String message)
  {
    if (message != null)
    {
      _errorMessage = message;
    }
  }

  public int doStartTag()
      throws JspTagException
  {
    try
    {
      pageContext.setAttribute(WELCOME_IMG_SRC, _welcomeImgSrc, PageContext.REQUEST_SCOPE);
      BundleManager bundleMgr = (BundleManager) BbServiceManager.safeLookupService(BundleManager.class);
      BbResourceBundle bundle = bundleMgr.getBundle("tags");
      // An empty or missing alt falls back to the bundle's company_name entry.
      String welcomeImgAlt = StringUtil.notEmpty(_welcomeImgAlt) ? _welcomeImgAlt :
                             bundle.getString("company_name");

      pageContext.setAttribute(WELCOME_IMG_ALT, welcomeImgAlt, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(WELCOME_TEXT, _welcomeText, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(WELCOME_FONT_FACE, _welcomeFontFace, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(WELCOME_FONT_SIZE, _welcomeFontSize, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(ERROR_MESSAGE_ATTRIBUTE, _errorMessage, PageContext.REQUEST_SCOPE);

      ServletContext ctx = pageContext.getServletContext();
      // Resolved in the current servlet context, so /taglib/login-welcome.jsp must belong to the
      // same web application as the calling page.
      RequestDispatcher rd = ctx.getRequestDispatcher(START_JSP);
      ServletRequest req = pageContext.getRequest();
      ServletResponse res = pageContext.getResponse();

      // Flush first so earlier buffered page output comes before the included markup.
      pageContext.getOut().flush();
      rd.include(req, res);
      pageContext.getOut().flush();

      return EVAL_BODY_INCLUDE;
    }
    catch (Exception e)
    {
      // Exceptions are printed and wrapped with the class name, in the same way as in the login
      // form tag.
      e.printStackTrace();
      throw new JspTagException(
          "Exception in " + this.getClass().getName() + ": " + e);
    }
  }
}
