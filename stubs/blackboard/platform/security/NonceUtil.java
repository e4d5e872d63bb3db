package blackboard.platform.security;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import blackboard.platform.session.BbSession;

/**
 * Stand-in for the platform's NonceUtil: the names of the request parameters that carry a form's
 * and an ajax call's nonce.
 */
public class NonceUtil
{
  /** The parameter of a form's nonce. */
  public static final String NONCE_KEY = "blackboard.platform.security.NonceUtil.nonce";

  /** The parameter of an ajax call's nonce. */
  public static final String AJAX_NONCE_KEY = "blackboard.platform.security.NonceUtil.nonce.ajax";

  /**
   * Makes a new nonce for a form, keeps it in the session under the nonce id and gives the hidden
   * field that carries it back with the form.
   *
   * @param request the request of the page holding the form
   * @param nonceId the form's nonce id (null for the default one)
   * @return the hidden input element of the nonce
   */
  public static String getNonceHtmlString(HttpServletRequest request, String nonceId)
  {
    String nonce = UUID.randomUUID().toString();
    request.getSession(true).setAttribute(NONCE_KEY + ":" + (nonceId == null ? "" : nonceId), nonce);
    return "<input type=\"hidden\" name=\"" + NONCE_KEY + "\" value=\"" + nonce + "\" />";
  }

  /**
   * Makes a new nonce for a form posted to another web application, keeps it in the user's
   * session under the context key and path, and gives the hidden field that carries it.
   *
   * @param session the user's session
   * @param contextKey the form's key
   * @param contextPath the web application the form is posted to
   * @return the hidden input element of the nonce
   */
  public static String getNonceHtmlString(BbSession session, String contextKey, String contextPath)
  {
    String nonce = UUID.randomUUID().toString();
    session.setGlobalKey(NONCE_KEY + ":" + contextPath + ":" + contextKey, nonce);
    return "<input type=\"hidden\" name=\"" + NONCE_KEY + "\" value=\"" + nonce + "\" />";
  }
}
