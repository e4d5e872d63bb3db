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
 * This tag will display the gateway buttons by including the gateway buttons jsp.
 * The following attributes override the default labels when set,
 * otherwise the defaults from the resource bundle are used:
 * guest-access-img-alt
 * guest-access-text
 * create-account-img-alt
 * create-account-text
 */
public class GatewayButtonsTag extends TagSupport 
{
  /**
   * Page context key to get guest access img alt.
   */
  public static final String GUEST_ACCESS_IMG_ALT = "gatewayButtons.guestAccessImgAlt";

  /**
   * Page context key to get guest access text.
   */
  public static final String GUEST_ACCESS_TEXT = "gatewayButtons.guestAccessText";

  /**
   * Page context key to get create account img alt.
   */
  public static final String CREATE_ACCOUNT_IMG_ALT = "gatewayButtons.createAccountImgAlt";

  /**
   * Page context key to get create account text.
   */
  public static final String CREATE_ACCOUNT_TEXT = "gatewayButtons.createAccountText";

  /**
   * Page context key to get bbackpack img alt.
   */
  public static final String BBACKPACK_IMG_ALT = "gatewayButtons.bbackpackImgAlt";

  /**
   * Page context key to get bbackpack text.
   */
  public static final String BBACKPACK_TEXT = "gatewayButtons.bbackpackText";

  /**
   * The included page reads the labels through the key constants above.
   */
  private static final String START_JSP = "/taglib/gateway-buttons.jsp";

  /**
   * A null or empty field means the matching default from the "tags" bundle is used.
   */
  private String _guestAccessImgAlt;
  private String _guestAccessText;
  private String _createAccountImgAlt;
  private String _createAccountText;
  private String _bbackpackImgAlt;
  private String _bbackpackText;

  /**
   * Constructor for GatewayButtonsTag
   */
  public GatewayButtonsTag()
  {
  }

  /**
   * Sets the image 'alt' descriptor for guest access.
   * @param alt the image 'alt' descriptor for guest access
   */
  public void setGuestAccessImgAlt(String alt) {
    // A null argument is ignored, keeping any earlier value. An empty string is stored but still
    // counts as unset in doStartTag().
    if (null != alt) {
      _guestAccessImgAlt = alt;
    }
  }

  /**
   * Sets the text for guest access.
   * @param text the text for guest access
   */
  public void setGuestAccessText(String text) {
    if (null != text) {
      _guestAccessText = text;
    }
  }

  /**
   * Sets the image 'alt' descriptor for create account.
   * @param alt the image 'alt' descriptor for create account
   */
  public void setCreateAccountImgAlt(String alt) {
    if (null != alt) {
      _createAccountImgAlt = alt;
    }
  }

  /**
   * Sets the text for create account.
   * @param text the text for create account
   */
  public void setCreateAccountText(String text) {
    if (null != text) {
      _createAccountText = text;
    }
  }

  /**
   * Start the tag processing
   * @return EVAL_BODY_INCLUDE to evaluate the tag body
   * @throws JspTagException if the tag fails
   */
  public int doStartTag() throws JspTagException
  {
    try
    {
      BundleManager bundleMgr = (BundleManager)BbServiceManager.safeLookupService(BundleManager.class);
      BbResourceBundle bundle = bundleMgr.getBundle("tags");

      // Grab given overrides or default if no overrides provided
      String guestAccessImgAlt = StringUtil.notEmpty(_guestAccessImgAlt)?
                                 _guestAccessImgAlt:bundle.getString("button.label.preview");
      // An empty override counts as unset, the same as null.
      String createAccountImgAlt = StringUtil.notEmpty(_createAccountImgAlt)?
                                 _createAccountImgAlt:bundle.getString("button.label.create");
      String guestAccessText = StringUtil.notEmpty(_guestAccessText)?
                               _guestAccessText:bundle.getString("gateway.guest_access");
      String createAccountText = StringUtil.notEmpty(_createAccountText)?
                                 _createAccountText:bundle.getString("gateway.create_account");
      String bbackpackImgAlt = StringUtil.notEmpty(_bbackpackImgAlt)?
                               _bbackpackImgAlt:bundle.getString("button.label.bbackpack");
      String bbackpackText = StringUtil.notEmpty(_bbackpackText)?_bbackpackText:
                             bundle.getString("gateway.bbackpack");

      // Set the strings so the start jsp can grab them later
      pageContext.setAttribute(GUEST_ACCESS_IMG_ALT, guestAccessImgAlt, PageContext.REQUEST_SCOPE);
      // Request scope is needed because the included JSP runs with its own page context and cannot
      // see page-scope attributes.
      pageContext.setAttribute(GUEST_ACCESS_TEXT, guestAccessText, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(CREATE_ACCOUNT_IMG_ALT, createAccountImgAlt, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(CREATE_ACCOUNT_TEXT, createAccountText, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(BBACKPACK_IMG_ALT, bbackpackImgAlt, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(BBACKPACK_TEXT, bbackpackText, PageContext.REQUEST_SCOPE);
      // Get the servlet context
      ServletContext ctx = pageContext.getServletContext();

      // Look up the start jsp
      RequestDispatcher rd = ctx.getRequestDispatcher(START_JSP);

      // Grab the response and request
      ServletRequest req = pageContext.getRequest();
      // The writer is flushed before the include because the included JSP writes through the
      // response. Without the flush, output this page has buffered would appear after the buttons.
      ServletResponse res = pageContext.getResponse();

      // Flush prior to include
      pageContext.getOut().flush();

      // Include the start jsp
      rd.include(req, res);

      // Flush after to include
      pageContext.getOut().flush();

      // The tag body is written after the included buttons.
      return EVAL_BODY_INCLUDE;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure, including a missing bundle manager or a failed include, becomes a
      // JspTagException. Only its text goes into the message; the stack trace is printed just
      // before.
      throw new JspTagException("Exception in " + this.getClass().getName() + ": " + e);
    }
  }
}
