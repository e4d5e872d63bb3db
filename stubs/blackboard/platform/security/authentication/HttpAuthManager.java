package blackboard.platform.security.authentication;

import blackboard.platform.config.ConfigurationServiceFactory;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the platform's HttpAuthManager: the sign-in of one request.
 */
public class HttpAuthManager
{
  /** Where the challenge of a login form is kept in the session. */
  public static final String CHALLENGE_KEY = "blackboard.platform.security.authentication.HttpAuthManager:challenge";

  private final HttpServletRequest _request;

  /**
   * @param request the request
   * @param response its response
   */
  public HttpAuthManager(HttpServletRequest request, HttpServletResponse response)
  {
    _request = request;
  }

  /**
   * @return whether users sign in elsewhere and are reconciled here (setting "bbconfig.auth.type"
   *         other than the default "rdbms")
   */
  public static boolean isExternalAuth()
  {
    return !"rdbms".equals(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.auth.type", "rdbms"));
  }

  /**
   * Makes a new one-time challenge for the login form and keeps it in the session, where the sign-in
   * checks it.
   *
   * @return the challenge
   */
  public String generateChallenge()
  {
    String challenge = UUID.randomUUID().toString().replace("-", "");
    _request.getSession(true).setAttribute(CHALLENGE_KEY, challenge);
    return challenge;
  }
}
