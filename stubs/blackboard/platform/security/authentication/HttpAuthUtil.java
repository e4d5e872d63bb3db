package blackboard.platform.security.authentication;

import blackboard.platform.config.ConfigurationServiceFactory;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the platform's HttpAuthUtil.
 */
public class HttpAuthUtil
{
  /**
   * Sends the browser to the login page ("bbconfig.login.url", default "/webapps/login/"), with the
   * page it asked for as "new_loc".
   */
  public static void sendLoginRedirect(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    String page = request.getRequestURI() + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
    String login = ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.login.url", "/webapps/login/");
    response.sendRedirect(login + "?new_loc=" + URLEncoder.encode(page, StandardCharsets.UTF_8));
  }
}
