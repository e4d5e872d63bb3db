package blackboard.platform.session;

import javax.servlet.http.HttpSession;
import blackboard.platform.context.ContextManagerFactory;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's BbSession: a user's session, kept in the HTTP session.
 */
public class BbSession
{
  private static final String PREFIX = "blackboard.platform.session.BbSession:";

  private final HttpSession _session;

  BbSession(HttpSession session)
  {
    _session = session;
  }

  /** @return the value kept under the key, or null */
  public String getGlobalKey(String key)
  {
    return (String)_session.getAttribute(PREFIX + key);
  }

  /** Keeps a value under the key. */
  public void setGlobalKey(String key, String value)
  {
    _session.setAttribute(PREFIX + key, value);
  }

  /** Forgets the value of the key. */
  public void removeGlobalKey(String key)
  {
    _session.removeAttribute(PREFIX + key);
  }

  /** @return the key of the session, a number made from the HTTP session's id */
  public long getBbSessionKey()
  {
    return _session.getId().hashCode() & 0x7fffffffL;
  }

  /** @return the web path the session's files are served under */
  public String getWebSessionDirectory()
  {
    return "/sessions/" + getBbSessionKey();
  }

  /** @return the course context of the request: the course its context names */
  public CourseContext lookupCourseContext(HttpServletRequest request)
  {
    return new CourseContext(ContextManagerFactory.getInstance().getContext().getCourse());
  }
}
