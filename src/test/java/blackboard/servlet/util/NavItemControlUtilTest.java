/*
 * Checks which items of a navigation family the util returns. child stores an item in the tools
 * family, and each test changes some items so that each one fails a single condition.
 * loadCaretsFromFamily is expected to keep only items that are visible, available and allowed for
 * the user, taking the redirect URL as the href when one is set. loadNavItemsFromFamily is
 * expected to drop items the current course has switched off.
 */
package blackboard.servlet.util;

import static org.junit.Assert.assertEquals;

import blackboard.data.course.Course;
import blackboard.data.navigation.CourseNavigationItem;
import blackboard.data.navigation.NavigationItem;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.TestPages;
import blackboard.servlet.data.CaretBean;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class NavItemControlUtilTest
{
  @After
  public void clear()
  {
    InMemoryStore.getInstance().clear();
  }

  /**
   * Each child gets / followed by its handle as its href, belongs to the tools family, and is
   * stored under its handle.
   */
  private static NavigationItem child(String handle, String label)
  {
    NavigationItem item = new NavigationItem(handle, label, "/" + handle, "tools");
    item.setFamily("tools");
    InMemoryStore.getInstance().put(NavigationItem.class, handle, item);
    return item;
  }

  @Test
  public void caretsAreTheFamilysVisibleReachableItems() throws Exception
  {
    TestPages.pageFor("jdoe", "tool.VIEW");
    // The family's parent item is stored under its own handle and has no family.
    InMemoryStore.getInstance().put(NavigationItem.class, "tools", new NavigationItem("tools", "Tools", "/tools", null));
    child("wiki", "Wiki").setSubGroup("2");
    child("blog", "Blog").setIsVisible(false);
    child("mail", "Mail").setIsAvailable(false);
    child("poll", "Poll").setRedirectUrl("/polls/new");
    child("admin", "Admin").setEntitlementUid("system.admin.VIEW");
    List<CaretBean> carets = NavItemControlUtil.loadCaretsFromFamily("tools");
    // Blog is hidden, Mail is unavailable and Admin needs system.admin.VIEW, so only Wiki and then
    // Poll remain.
    assertEquals(2, carets.size());
    assertEquals("Wiki /wiki 2", carets.get(0).getTitle() + " " + carets.get(0).getHref() + " " + carets.get(0).getsubGroup());
    // Poll's href is its redirect URL /polls/new, and its sub-group is 0 because none was set,
    // while Wiki's is 2.
    assertEquals("Poll /polls/new 0", carets.get(1).getTitle() + " " + carets.get(1).getHref() + " " + carets.get(1).getsubGroup());
  }

  @Test
  public void courseDisablesItsItems() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    Course course = new Course("_43_1", "Art");
    InMemoryStore.getInstance().put(Course.class, course.getId(), course);
    ((MockHttpServletRequest)page.getRequest()).addParameter("course_id", "_43_1");
    // The course enters the context through the request's course_id, so its per-item settings
    // apply to the items loaded below.
    ContextManagerFactory.getInstance().setContext((MockHttpServletRequest)page.getRequest());
    InMemoryStore.getInstance().put(NavigationItem.class, "tools", new NavigationItem("tools", "Tools", "/tools", null));
    child("wiki", "Wiki");
    child("blog", "Blog");
    // Wiki is stored with true and kept, and blog with false and dropped, so this flag decides
    // whether the course shows the item.
    InMemoryStore.getInstance().put(CourseNavigationItem.class, CourseNavigationItem.key(course.getId(), "wiki"),
                                    new CourseNavigationItem(course.getId(), "wiki", true));
    InMemoryStore.getInstance().put(CourseNavigationItem.class, CourseNavigationItem.key(course.getId(), "blog"),
                                    new CourseNavigationItem(course.getId(), "blog", false));
    List<NavigationItem> items = NavItemControlUtil.loadNavItemsFromFamily("tools");
    assertEquals(1, items.size());
    assertEquals("wiki Wiki /wiki", items.get(0).getInternalHandle() + " " + items.get(0).getLabel() + " " + items.get(0).getHref());
  }
}
