package blackboard.servlet;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper for the integration tests: the built web application in Jetty, as the start runs it
 * (with the portal stand-in and the login of stubs/host), started once for all of them.
 */
public final class JettyPages
{
  private static Server _server;
  private static int _port;

  private JettyPages()
  {
  }

  private static synchronized int port() throws Exception
  {
    if (_server == null)
    {
      Server server = new Server(0);
      Configuration.ClassList.setServerDefault(server)
          .addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
      WebAppContext taglibs = new WebAppContext(new File(System.getProperty("webapp.dir")).getPath(), "/webapps/taglibs");
      taglibs.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/[^/]*jstl.*\\.jar$");
      WebAppContext portal = new WebAppContext("stubs/host/portal", "/webapps/portal");
      WebAppContext editor = new WebAppContext("stubs/host/vtbe-tinymce", "/webapps/vtbe-tinymce");
      WebAppContext blackboard = new WebAppContext("stubs/host/blackboard", "/webapps/blackboard");
      WebAppContext caliper = new WebAppContext("stubs/host/caliper", "/webapps/caliper");
      WebAppContext login = new WebAppContext("stubs/host/login", "/webapps/login");
      WebAppContext cmsmain = new WebAppContext("stubs/host/cmsmain", "/webapps/cmsmain");
      server.addBean(new HashLoginService("taglibs", "stubs/host/realm.properties"));
      server.setHandler(new ContextHandlerCollection(taglibs, portal, editor, blackboard, caliper, login, cmsmain));
      server.start();
      _port = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
      _server = server;
    }
    return _port;
  }

  /**
   * @param path the path on the server, e.g. "/webapps/taglibs/"
   * @param user a user of stubs/host/realm.properties, whose password is the name, or null
   * @return the connection of a GET request
   */
  public static HttpURLConnection get(String path, String user) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection)new URL("http://localhost:" + port() + path).openConnection();
    if (user != null)
    {
      String credentials = user + ":" + user;
      c.setRequestProperty("Authorization",
                           "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
    }
    return c;
  }

  /** @return the page the user gets, which must come with status 200 */
  public static String page(String path, String user) throws Exception
  {
    HttpURLConnection c = get(path, user);
    if (c.getResponseCode() != 200)
    {
      throw new AssertionError(path + " gave " + c.getResponseCode());
    }
    try (InputStream in = c.getInputStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
