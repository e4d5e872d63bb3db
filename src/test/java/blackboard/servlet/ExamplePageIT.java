/*
 * Checks the start page of the application as the instructor: its frame, navigation, breadcrumb
 * and user text. It also checks that a request without credentials gets 401 and that the facade
 * scripts named in two pages are served.
 */
package blackboard.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The example page of the start, fetched over HTTP from the built web application.
 */
public class ExamplePageIT
{
  @Test
  public void servesTheExamplePageInItsFrame() throws Exception
  {
    String html = JettyPages.page("/webapps/taglibs/", "instructor");
    assertTrue(html, html.contains("<title>Tag library example - "));
    assertTrue(html, html.contains("id=\"globalNavLinks\""));
    assertTrue(html, html.contains("id=\"contentPanel\""));
    assertTrue(html, html.contains("<a href=\"/webapps/taglibs/\">Tag library</a>"));
    assertTrue(html, html.contains("<span>Example</span>"));
    assertTrue(html, html.contains("Welcome, instructor."));
    assertTrue(html, html.contains("id=\"backButton\">Back</a>"));
    assertTrue(html, html.contains("<p id=\"contextUser\">instructor</p>"));
    assertTrue(html, html.contains("<div id=\"copyright\" class=\"copyright\" role=\"contentinfo\">"));
  }

  @Test
  public void asksForALogin() throws Exception
  {
    // A null user sends no Authorization header, so the realm must answer 401; get is used because
    // page would throw on any status but 200.
    assertEquals(401, JettyPages.get("/webapps/taglibs/", null).getResponseCode());
  }

  @Test
  public void servesTheFacadeScriptsThePagesName() throws Exception
  {
    for (String page : new String[] { "/webapps/taglibs/", "/webapps/taglibs/examples/area2.jsp?course_id=_2_1" })
    {
      String html = JettyPages.page(page, "instructor");
      for (String facade : new String[] { "UserDWRFacade", "UserDataDWRFacade", "UserPageInstructionsSettingDWRFacade" })
      {
        String src = "/webapps/taglibs/dwr_open/interface/" + facade + ".js?v=1";
        assertTrue(html, html.contains("src=\"" + src + "\""));
        // Each script the page refers to is fetched too and must contain its facade name, so a
        // link to a missing or wrong script fails the test.
        assertTrue(src, JettyPages.page(src, "instructor").contains(facade));
      }
    }
  }
}
