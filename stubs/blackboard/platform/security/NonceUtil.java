package blackboard.platform.security;

import java.util.UUID;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import blackboard.platform.session.BbSession;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.servlet.DevNonceFilter;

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
   * @return the ajax nonce of the request's session, made on first use and kept in the session
   *         under AJAX_NONCE_KEY
   */
  public static String getAjaxNonce(HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    String nonce = (String) session.getAttribute(AJAX_NONCE_KEY);
    if (nonce == null)
    {
      nonce = UUID.randomUUID().toString();
      session.setAttribute(AJAX_NONCE_KEY, nonce);
    }
    return nonce;
  }

  /**
   * Makes a new nonce for a form, keeps it in the user's session under the form's nonce id (NONCE_KEY
   * when none is given), and gives the hidden field that carries it under the same name, the name
   * {@link #validate(HttpServletRequest, String, boolean)} reads.
   *
   * @param nonceId the form's nonce id, or null
   * @return the hidden input element of the nonce
   */
  public static String getNonceHtmlString(HttpServletRequest request, String nonceId)
  {
    String nonce = java.util.UUID.randomUUID().toString();
    String name = nonceId == null || nonceId.isEmpty() ? NONCE_KEY : nonceId;
    request.getSession(true).setAttribute(name, nonce);
    return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + nonce + "\" />";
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

  /**
   * @param nonceId the name of the form's nonce, or null for the default
   * @param checkPost whether the request must be a POST
   * @return whether the request carries the session's nonce of that name (and is a POST when
   *         asked); a passed check is noted on the request
   */
  public static boolean validate(HttpServletRequest request, String nonceId, boolean checkPost)
  {
    if (checkPost && !"POST".equalsIgnoreCase(request.getMethod()))
    {
      return false;
    }
    String name = nonceId == null || nonceId.isEmpty() ? NONCE_KEY : nonceId;
    return passed(request, name, request.getParameter(name));
  }

  /**
   * @param contextPath the web application the nonce was made for
   * @return whether the request came to that web application and passes
   *         {@link #validate(HttpServletRequest, String, boolean)}
   */
  public static boolean validate(HttpServletRequest request, String nonceId, String contextPath, boolean checkPost)
  {
    return request.getContextPath().equals(contextPath) && validate(request, nonceId, checkPost);
  }

  /**
   * @param mr the parsed multipart form, which carries the nonce
   * @return whether the form carries the session's nonce of that name
   */
  public static boolean validate(MultipartRequest mr, HttpServletRequest request, String nonceId)
  {
    String name = nonceId == null || nonceId.isEmpty() ? NONCE_KEY : nonceId;
    return passed(request, name, mr.getParameter(name));
  }

  /** @return whether the ajax call carries the session's ajax nonce under AJAX_NONCE_KEY */
  public static boolean validateAjaxNonce(HttpServletRequest request)
  {
    return passed(request, AJAX_NONCE_KEY, request.getParameter(AJAX_NONCE_KEY));
  }

  private static boolean passed(HttpServletRequest request, String name, String value)
  {
    HttpSession session = request.getSession(false);
    boolean passed = session != null && value != null && value.equals(session.getAttribute(name));
    if (passed)
    {
      DevNonceFilter.recordNonceCheck(request);
    }
    return passed;
  }
}
