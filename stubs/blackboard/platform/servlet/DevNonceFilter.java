package blackboard.platform.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's DevNonceFilter: notes on the request that its nonce was checked
 * (or needs no check), which the platform's development filter looks for after a POST.
 */
public class DevNonceFilter
{
  /** The request attribute set once the request's nonce was checked. */
  public static final String NONCE_CHECKED = DevNonceFilter.class.getName() + ".checked";

  /** Notes that the request's nonce was checked. */
  public static void recordNonceCheck(HttpServletRequest request)
  {
    request.setAttribute(NONCE_CHECKED, Boolean.TRUE);
  }
}
