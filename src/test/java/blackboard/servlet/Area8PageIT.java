package blackboard.servlet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The area 8 example page (classic tags A to L), fetched from the built web application.
 */
public class Area8PageIT
{
  @Test
  public void rendersTheClassicTagsInThePageFrame() throws Exception
  {
    String html = JettyPages.page("/webapps/taglibs/examples/area8.jsp", "instructor");
    System.out.println(html);
    assertTrue(html, html.contains("id=\"contentPanel\""));
  }
}
