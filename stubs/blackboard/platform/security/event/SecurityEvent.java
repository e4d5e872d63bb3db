package blackboard.platform.security.event;

import blackboard.platform.security.event.codes.SecurityEventCode;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's SecurityEvent: one security event of a request.
 */
public class SecurityEvent
{
  private final SecurityEventCode _code;
  private final String _detail;
  private final HttpServletRequest _request;

  /**
   * @param code what happened
   * @param detail a word on it
   * @param request the request it happened in
   */
  public SecurityEvent(SecurityEventCode code, String detail, HttpServletRequest request)
  {
    _code = code;
    _detail = detail;
    _request = request;
  }

  @Override
  public String toString()
  {
    return "Security event " + _code + " (" + _detail + ") for " + _request.getRequestURI() + " by "
           + _request.getRemoteUser();
  }
}
