/*
 * Checks the caret list tag and its caret tags. The list renders HTML groups either from a
 * collection of caret beans and groups or from the children of a navigation item. Navigation items
 * go into the shared InMemoryStore singleton, so entries persist between tests; each test
 * therefore uses its own cl_ handles. Rendering follows the JSP call order: set the page context,
 * call doStartTag, run nested carets with the list as their parent, call doEndTag, then read the
 * page output.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.impl.InMemoryStore;
import blackboard.servlet.TestPages;
import blackboard.servlet.data.CaretBean;
import blackboard.servlet.data.CaretGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class CaretListTagTest
{
  /**
   * Stores an item whose title is "Tool " plus the handle and whose URL is "/" plus the handle;
   * for example, cl_a gets the title Tool cl_a and the href /cl_a. A null parent makes a top-level
   * item.
   */
  private static void item(String handle, String parent)
  {
    InMemoryStore.getInstance().put(NavigationItem.class, handle,
                                    new NavigationItem(handle, "Tool " + handle, "/" + handle, parent));
  }

  /**
   * Runs a list with no nested carets, so everything written comes from the list's own collection
   * or navigation item.
   */
  private static String render(MockPageContext page, CaretListTag list) throws Exception
  {
    list.setPageContext(page);
    list.doStartTag();
    list.doEndTag();
    return TestPages.output(page);
  }

  @Test
  public void caretOutsideAListIsRefused() throws Exception
  {
    CaretTag caret = new CaretTag();
    caret.setPageContext(TestPages.pageFor("instructor"));
    try
    {
      caret.doStartTag();
      fail();
    }
    catch (JspTagException e)
    {
      assertEquals("CaretTag must have enclosing CaretBeanContainer.", e.getMessage());
    }
  }

  @Test
  public void caretsOfUnavailableOrForbiddenNavItemsAreLeftOut() throws Exception
  {
    item("cl_off", null);
    // One item is switched off, and the next one needs an entitlement that the test expects the
    // student page to lack.
    InMemoryStore.getInstance().get(NavigationItem.class, "cl_off").setIsAvailable(false);
    item("cl_locked", null);
    InMemoryStore.getInstance().get(NavigationItem.class, "cl_locked").setEntitlementUid("system.admin.VIEW");
    MockPageContext page = TestPages.pageFor("student");
    CaretListTag list = new CaretListTag();
    list.setPageContext(page);
    list.doStartTag();
    for (String navItem : new String[] { "cl_off", "cl_locked" })
    {
      CaretTag caret = new CaretTag();
      caret.setPageContext(page);
      // Without this parent link, doStartTag throws, as the first test shows.
      caret.setParent(list);
      caret.setNavItem(navItem);
      caret.doStartTag();
      caret.doEndTag();
    }
    list.doEndTag();
    String html = TestPages.output(page);
    // With no caretItem markup at all, both carets must have been dropped.
    assertFalse(html, html.contains("caretItem"));
  }

  @Test
  public void caretOfANavItemWithoutEntitlementIsListed() throws Exception
  {
    // This item has no entitlement uid, so any user may see it.
    item("cl_free", null);
    MockPageContext page = TestPages.pageFor("student");
    CaretListTag list = new CaretListTag();
    list.setPageContext(page);
    list.doStartTag();
    CaretTag caret = new CaretTag();
    caret.setPageContext(page);
    caret.setParent(list);
    caret.setNavItem("cl_free");
    caret.doStartTag();
    caret.doEndTag();
    list.doEndTag();
    String html = TestPages.output(page);
    // The title is linked to the item's stored URL.
    assertTrue(html, html.contains("<span class=\"caretTitle\"><a href=\"/cl_free\">Tool cl_free</a></span>"));
  }

  @Test
  public void collectionGroupsAreSortedAndAGivenGroupReplacesItsName() throws Exception
  {
    CaretListTag list = new CaretListTag();
    List<Object> collection = new ArrayList<Object>();
    // The bean Dropped is tagged with group a, and the collection also holds an explicit
    // CaretGroup named a; the test expects the explicit group to win, so Dropped is not rendered.
    collection.add(new CaretBean("Later", null, "/later", null, null, "b", null));
    collection.add(new CaretBean("Dropped", null, "/dropped", null, null, "a", null));
    collection.add(new CaretGroup("a", new ArrayList<CaretBean>(Arrays.asList(new CaretBean("First", "<i>one</i>", null, null, null)))));
    list.setCollection(collection);
    String html = render(TestPages.pageFor("instructor"), list);
    assertFalse(html, html.contains("Dropped"));
    // Group a comes before group b even though b's bean comes first in the collection, so groups
    // are sorted by name.
    assertTrue(html, html.indexOf("data-group=\"a\"") < html.indexOf("data-group=\"b\""));
    // A bean with no URL gets a plain title, and its description's markup is written as it stands.
    assertTrue(html, html.contains("<span class=\"caretTitle\">First</span>\n<div class=\"caretDescription\"><i>one</i></div>"));
    // A collection-based list writes no OK button.
    assertFalse(html, html.contains("okButton") || html.contains(">OK<"));
    // Rendering leaves the caller's list whole: Dropped is still one of its three entries.
    assertEquals(3, collection.size());
  }

  @Test
  public void navItemChildrenAreDealtAcrossTheColumns() throws Exception
  {
    item("cl_cols", null);
    for (String child : new String[] { "cl_a", "cl_b", "cl_c" })
    {
      item(child, "cl_cols");
    }
    CaretListTag list = new CaretListTag();
    list.setNavItem("cl_cols");
    // Three children over two columns: the regex expects cl_a and cl_c in column 0 and cl_b in
    // column 1, so the children are dealt in turn (index 0 to column 0, 1 to 1, 2 back to 0).
    list.setNumberOfColumns(2);
    String html = render(TestPages.pageFor("instructor"), list);
    assertTrue(html, html.matches("(?s).*data-group=\"0\">.*Tool cl_a.*Tool cl_c.*data-group=\"1\">.*Tool cl_b.*"));
  }

  @Test
  public void childrenWithoutAccessStayUntitledUnlessLabelsAreHidden() throws Exception
  {
    item("cl_access", null);
    item("cl_open", "cl_access");
    item("cl_closed", "cl_access");
    // The instructor page is expected to lack this entitlement, so cl_closed stands for a child
    // the user cannot open.
    InMemoryStore.getInstance().get(NavigationItem.class, "cl_closed").setEntitlementUid("system.admin.VIEW");
    CaretListTag list = new CaretListTag();
    list.setNavItem("cl_access");
    String html = render(TestPages.pageFor("instructor"), list);
    assertTrue(html, html.contains("<span class=\"caretTitle\"><a href=\"/cl_open\">Tool cl_open</a></span>"));
    // The inaccessible child still takes a slot, but its title span is empty.
    assertTrue(html, html.contains("<span class=\"caretTitle\"></span>"));

    // A fresh tag is used so that nothing from the first render carries over.
    list = new CaretListTag();
    list.setNavItem("cl_access");
    list.setShowLabel(false);
    html = render(TestPages.pageFor("instructor"), list);
    // With labels hidden, the empty title span of the inaccessible child is not written.
    assertFalse(html, html.contains("<span class=\"caretTitle\"></span>"));
  }
}
