/*
 * Checks the landing page section item tag in arrow style ('A'). It opens a link to the stored
 * item's URL and title at start and closes it at end, so body text written in between lands inside
 * the link.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.impl.InMemoryStore;
import blackboard.servlet.TestPages;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class LandingPageEditSectionItemTagTest
{
  @Test
  public void arrowStyleKeepsTheBodyInsideTheLink() throws Exception
  {
    InMemoryStore.getInstance().put(NavigationItem.class, "arrow_item",
                                    new NavigationItem("arrow_item", "Step", "/step", null));
    MockPageContext page = TestPages.pageFor("jdoe");
    LandingPageEditSectionItemTag tag = new LandingPageEditSectionItemTag();
    tag.setPageContext(page);
    tag.setNavItem("arrow_item");
    tag.setStyle('A');
    tag.doStartTag();
    // This write stands in for the tag's body, placed between start and end.
    page.getOut().write(" body");
    tag.doEndTag();
    assertEquals("<a href=\"/step\">Step body</a>\n", TestPages.output(page));
  }
}
