/*
 * Tests the multi-user picker tag, which writes a labelled text field and a Browse button that
 * opens the user manager's picker in a new window, passing the tag's options as query parameters.
 * render stores a course, puts its id on the request, and sets the request as the current context
 * before running the tag. The tests check which parameters appear for a given enrollment type, and
 * that an unknown enrollment type is rejected as soon as it is set.
 */
package blackboard.servlet.tags.ngui.picker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.data.course.Course;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.TestPages;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/**
 * The multi-user picker: a field with a button that opens the user picker with the tag's options.
 */
public class MultiUserPickerTagTest
{
  @After
  public void clearStore()
  {
    InMemoryStore.getInstance().clear();
  }

  private static String render(MultiUserPickerTag tag) throws Exception
  {
    Course course = new Course("_6_1", "Pickers course");
    InMemoryStore.getInstance().put(Course.class, course.getId(), course);
    MockPageContext page = TestPages.pageFor("instructor", "instructor");
    ((MockHttpServletRequest)page.getRequest()).setParameter("course_id", "_6_1");
    // The context is set from this request, which carries course_id=_6_1; that id is expected back
    // at the end of the picker URL.
    ContextManagerFactory.getInstance().setContext((MockHttpServletRequest)page.getRequest());
    tag.setPageContext(page);
    tag.setElementId("recipients");
    tag.setLabel("Recipients");
    tag.doStartTag();
    tag.doEndTag();
    return TestPages.output(page);
  }

  @Test
  public void opensTheUserPickerForTheCourseWithTheOptions() throws Exception
  {
    MultiUserPickerTag tag = new MultiUserPickerTag();
    tag.setCheckSysRoleEntitlement(false);
    tag.setEnrollType("UnEnrolled");
    String html = render(tag);
    assertTrue(html, html.contains("<label for=\"recipients\">Recipients</label>"));
    assertTrue(html, html.contains("<input type=\"text\" id=\"recipients\" name=\"recipients\""));
    assertTrue(html, html.contains("value=\"Browse...\""));
    // The URL sits inside an HTML attribute, so its quotes are written as &#39; and its ampersands
    // as &amp;; checkSysRoleEntitlement=false mirrors the tag option set above.
    assertTrue(html, html.contains("window.open(&#39;/webapps/blackboard/execute/userManager?context=userPicker"
                                   + "&amp;selectMultiple=true&amp;onlyShowEnabled=true&amp;checkSysRoleEntitlement=false"
                                   + "&amp;enrollTypeString=UnEnrolled&amp;elementId=recipients&amp;course_id=_6_1&#39;"));
  }

  @Test
  public void allUsersSendNoEnrollmentAndNoCourse() throws Exception
  {
    MultiUserPickerTag tag = new MultiUserPickerTag();
    // With enrollment type All, the URL is expected to leave out the enrollment type and the
    // course id; checkSysRoleEntitlement stays at its default here and is absent too.
    tag.setEnrollType("All");
    String html = render(tag);
    assertFalse(html, html.contains("enrollTypeString"));
    assertFalse(html, html.contains("course_id"));
    assertFalse(html, html.contains("checkSysRoleEntitlement"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void anUnknownEnrollTypeIsRefused()
  {
    // The match is case-sensitive: "all" is refused, while "All" is accepted in the test above.
    new MultiUserPickerTag().setEnrollType("all");
  }
}
