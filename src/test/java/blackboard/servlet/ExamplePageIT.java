package blackboard.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The built web application in Jetty, as the start runs it: the example page fetched over HTTP.
 */
public class ExamplePageIT
{
  private static Server _server;
  private static int _port;

  @BeforeClass
  public static void start() throws Exception
  {
    _server = new Server(0);
    Configuration.ClassList.setServerDefault(_server)
        .addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
    WebAppContext taglibs = new WebAppContext(new File(System.getProperty("webapp.dir")).getPath(), "/webapps/taglibs");
    taglibs.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/[^/]*jstl.*\\.jar$");
    WebAppContext portal = new WebAppContext("stubs/host/portal", "/webapps/portal");
    _server.addBean(new HashLoginService("taglibs", "stubs/host/realm.properties"));
    _server.setHandler(new ContextHandlerCollection(taglibs, portal));
    _server.start();
    _port = ((ServerConnector)_server.getConnectors()[0]).getLocalPort();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    _server.stop();
  }

  private static HttpURLConnection get(String path, String user) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection)new URL("http://localhost:" + _port + path).openConnection();
    if (user != null)
    {
      String credentials = user + ":" + user;
      c.setRequestProperty("Authorization",
                           "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
    }
    return c;
  }

  @Test
  public void servesTheExamplePageInItsFrame() throws Exception
  {
    HttpURLConnection c = get("/webapps/taglibs/", "instructor");
    assertEquals(200, c.getResponseCode());
    String html;
    try (InputStream in = c.getInputStream())
    {
      html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    assertTrue(html, html.contains("<title>Tag library example - "));
    assertTrue(html, html.contains("id=\"globalNavLinks\""));
    assertTrue(html, html.contains("id=\"contentPanel\""));
    assertTrue(html, html.contains("<a href=\"/webapps/taglibs/\">Tag library</a>"));
    assertTrue(html, html.contains("<span>Example</span>"));
    assertTrue(html, html.contains("Welcome, instructor."));
    assertTrue(html, html.contains("id=\"backButton\">Back</a>"));
  }

  @Test
  public void asksForALogin() throws Exception
  {
    assertEquals(401, get("/webapps/taglibs/", null).getResponseCode());
  }
}
