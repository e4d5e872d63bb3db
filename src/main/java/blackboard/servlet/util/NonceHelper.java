package blackboard.servlet.util;

import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.security.NonceUtil;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.security.event.SecurityEvent;
import blackboard.platform.security.event.SecurityEventManager;
import blackboard.platform.security.event.codes.SecurityEventCode;
import blackboard.platform.servlet.DevNonceFilter;
import blackboard.platform.session.CookieUtil;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.servlet.http.HttpServletRequest;

/**
 * A set of helper functions around checking Nonce/XSSRef values
 */
public class NonceHelper
{
  private static final String POST = "post";

  /**
   * Utility method to check if the request and in some case, the nonce itself is secure
   * @param request The HTTP request
   * @param nonceId The nonceId argument
   */
  public static void checkSecure(HttpServletRequest request, String nonceId)
    throws BbSecurityException
  {
    // The POST check is applied by default.
    checkSecure(request, nonceId, true);
  }

  /**
   * Utility method to check if the request and in some case, the nonce itself is secure
   * @param request The HTTP request
   * @param nonceId The nonceId argument
   * @param checkPost Whether to apply the POST check
   */
  public static void checkSecure(HttpServletRequest request, String nonceId, boolean checkPost)
    throws BbSecurityException
  {
    if (!NonceUtil.validate(request, nonceId, checkPost))
    {
      throw new BbSecurityException(getErrorMessage(request));
    }
  }

  /**
   * Utility method to check if the request and in some case, the nonce itself is secure
   * @param request The HTTP request
   * @param nonceId The nonceId argument
   * @param contextPath The servlet context path to look for
   * @param checkPost Whether to apply the POST check
   */
  public static void checkSecure(HttpServletRequest request, String nonceId, String contextPath, boolean checkPost)
    throws BbSecurityException
  {
    if (!NonceUtil.validate(request, nonceId, contextPath, checkPost))
    {
      throw new BbSecurityException(getErrorMessage(request));
    }
  }

  /**
   * Check the RefererId with the passed in info
   * @param mr The MultiPartRequest with the RefId param in it
   * @param request The inbound HTTP request
   * @param nonceId The nonceId argument
   * @throws BbSecurityException
   */
  public static void checkSecure(MultipartRequest mr, HttpServletRequest request, String nonceId)
    throws BbSecurityException
  {
    if (!NonceUtil.validate(mr, request, nonceId))
    {
      throw new BbSecurityException(getErrorMessage(request));
    }
  }

  /**
   * See if the request is a POST with the passed in parameterName and that it contains the
   *    request JSESSIONID
   * @param request The HTTP request
   * @param parameterName The parameter name to look for
   * @throws BbSecurityException
   */
  public static void checkRequestForTomcatSessionCookie(HttpServletRequest request, String parameterName)
    throws BbSecurityException
  {
    boolean result = false;
    try
    {
      // Passes only for a POST whose parameterName value matches the JSESSIONID cookie. Lookup
      // errors raised as IllegalArgumentException count as a failure, not as an error.
      if (POST.equalsIgnoreCase(request.getMethod()) && CookieUtil.isCookiePresent(request, "JSESSIONID", 
                                                                                   request.getParameter(parameterName), true))
      {
        result = true;
      }
    }
    catch (IllegalArgumentException iae)
    {
      //no-op
    }

    if(result)
    {
      // Record that the POST successfully passed the nonce check
      DevNonceFilter.recordNonceCheck(request);
    }
    else
    {
      throw new BbSecurityException(getErrorMessage(request));
    }
  }

  /**
   * Check the calling AJAX request for the XSSRef
   * @param request The incoming HTTP request
   * @throws BbSecurityException
   */
  public static void checkAjaxSecure(HttpServletRequest request)
    throws BbSecurityException
  {
    if (!NonceUtil.validateAjaxNonce(request))
    {
      throw new BbSecurityException(getErrorMessage(request));
    }
  }

  /**
   * A utility function to flag a browser request as not needing our nonce processing
   * @param request   The HttpServletRequest in question.
   */
  public static void noCheckNeeded(HttpServletRequest request)
  {
    // Record the request as having passed the nonce check
    DevNonceFilter.recordNonceCheck(request);
  }

  private static String getErrorMessage(HttpServletRequest request)
  {
    // Every failed check fires an InvalidXSSNonce security event before the localized message is
    // returned.
    logInvalidNonce(request);
    String msg = LocalizationUtil.getBundleString("security", "security.invalid.session");
    return msg;
  }

  private static void logInvalidNonce(final HttpServletRequest request)
  {
    // The event runs as a privileged action, so logging works under the caller's restricted
    // permissions.
    AccessController.doPrivileged(new PrivilegedAction<Object> () {

      @Override
      public Object run()
      {
        SecurityEventManager seManager = (SecurityEventManager) SecurityEventManager.Factory.getInstance();
        seManager.fireEvent(new SecurityEvent(SecurityEventCode.InvalidXSSNonce, "exception", request));
        return null;
      }});
  }
}
