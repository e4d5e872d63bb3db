/*
 * Tests the ButtonTag template. With an id, label and url set, the button links to that url. With
 * only a label, it falls back to going back in the browser history.
 */
package blackboard.servlet.tags.ngui;

import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class ButtonTagTest
{
  /**
   * A simple tag, so it gets a JSP context and a single doTag call instead of start and end calls.
   */
  private static String render(ButtonTag tag, MockPageContext page) throws Exception
  {
    tag.setJspContext(page);
    tag.doTag();
    return TestPages.output(page);
  }

  @Test
  public void rendersTheButtonTemplate() throws Exception
  {
    ButtonTag tag = new ButtonTag();
    tag.setId("save");
    tag.setLabel("Save");
    tag.setUrl("/webapps/taglibs/save");
    String html = render(tag, TestPages.pageFor("jdoe"));
    assertTrue(html, html.contains("href=\"/webapps/taglibs/save\""));
    assertTrue(html, html.contains("id=\"save\""));
    assertTrue(html, html.contains(">Save<"));
  }

  @Test
  public void goesBackWhenGivenNowhereToGo() throws Exception
  {
    ButtonTag tag = new ButtonTag();
    tag.setLabel("Back");
    String html = render(tag, TestPages.pageFor("jdoe"));
    // With no url, the onclick goes back one page, and return false stops the link from
    // navigating.
    assertTrue(html, html.contains("history.go(-1);return false;"));
  }
}
