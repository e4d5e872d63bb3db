/*
 * Tests two navigation tags. The bridge tag must refuse to render an item that is not a bridge.
 * The launch target tag must write nothing for a URL on the current host, whether it is given
 * absolute or relative.
 */
package blackboard.servlet.tags.navigation;

import static org.junit.Assert.assertEquals;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.impl.InMemoryStore;
import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class NavigationTagsTest
{
  @Test(expected = JspException.class)
  public void onlyABridgeCanBeCrossed() throws Exception
  {
    // The stored item is a plain link with null as its last argument, and the test expects
    // doEndTag to throw JspException for it.
    InMemoryStore.getInstance().put(NavigationItem.class, "plain", new NavigationItem("plain", "Plain", "/p", null));
    BridgeTag tag = new BridgeTag();
    tag.setPageContext(TestPages.pageFor("jdoe"));
    tag.setItem("plain");
    tag.doEndTag();
  }

  @Test
  public void aPageOfThisHostOpensInTheSameWindow() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    LaunchUrlTargetTag tag = new LaunchUrlTargetTag();
    tag.setJspContext(page);
    tag.setUrl("http://localhost/webapps/taglibs/");
    // Runs with the absolute form of a local URL; the relative form follows on the same tag.
    tag.doTag();
    tag.setUrl("/webapps/taglibs/");
    tag.doTag();
    // Neither call wrote a target, so the page stays empty.
    assertEquals("", TestPages.output(page));
  }
}
