/*
 * Checks that the exclude-folders picker tag, given a course id and a form id, writes the course's
 * organization flag and two request attributes into the page, and queues on-load script that
 * builds the picker and sets its URL. Each test stores what it needs in the shared in-memory
 * store, renders the tag into a mock page, and inspects both the page output and the thread's
 * resource-include collector.
 */
package blackboard.servlet.tags.ngui.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.data.course.Course;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.TestPages;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The picker of the course folders left out of a copy.
 */
public class CourseFilesExcludeFoldersPickerTagTest
{
  /**
   * Runs after every test because the store is a process-wide singleton; without clearing, a
   * course put by one test would still be found by later ones.
   */
  @After
  public void clearStore()
  {
    InMemoryStore.getInstance().clear();
  }

  /**
   * The tag must be bound to the page before doTag, since it writes through its JSP context; the
   * result is whatever the mock page collected.
   */
  private static String render(CourseFilesExcludeFoldersPickerTag tag, MockPageContext page) throws Exception
  {
    tag.setJspContext(page);
    tag.doTag();
    return TestPages.output(page);
  }

  @Test
  public void rendersThePickerForTheNamedCourse() throws Exception
  {
    Course course = new Course("_6_1", "Pickers course");
    course.setCourseId("PICK101");
    // Marked as an organization so the output can be checked for data-org="true"; the test with no
    // course expects "false".
    course.setOrganization(true);
    InMemoryStore.getInstance().put(Course.class, course.getId(), course);
    MockPageContext page = TestPages.pageFor("instructor", "instructor");
    // The tag reads these three request attributes, and 2048 and _8_1 are expected back below as
    // hidden field values.
    page.getRequest().setAttribute("overrideQuota", Boolean.TRUE);
    page.getRequest().setAttribute("initQuota", Long.valueOf(2048));
    page.getRequest().setAttribute("destCourse", "_8_1");
    CourseFilesExcludeFoldersPickerTag tag = new CourseFilesExcludeFoldersPickerTag();
    tag.setCourseId("PICK101");
    tag.setFormId("copyForm");
    String html = render(tag, page);
    assertTrue(html, html.contains("data-org=\"true\""));
    assertTrue(html, html.contains("id=\"initQuota\" name=\"initQuota\" value=\"2048\""));
    assertTrue(html, html.contains("id=\"destCourse\" name=\"destCourse\" value=\"_8_1\""));
    // The first snippet builds the picker with the course's internal id _6_1, not its course id
    // PICK101, together with the form id.
    List<String> onLoad = JspResourceIncludeUtil.getThreadInstance().getOnLoadJsSnippets();
    String pickerUrl = "/webapps/xythoswfs/resourcepicker/picker?pickerType=exclude_folder&lightbox=true";
    assertEquals("excludeFolderPicker = new courseFilesExcludeFoldersPicker.CourseFilesExcludeFoldersPicker('"
                 + pickerUrl + "', '_6_1', 'copyForm')", onLoad.get(0));
    // without a course in the context, the picker URL gets the course
    assertEquals("courseFilesExcludeFoldersPicker.excludeFolderPickerCsUrl = '" + pickerUrl + "&course_id=_6_1'", onLoad.get(2));
    // The lightbox title reaches the script as a message under the key lightbox.title.
    assertEquals("Select Folders to Exclude", JspResourceIncludeUtil.getThreadInstance().getJsMessages().get("lightbox.title"));
  }

  @Test
  public void withoutACourseOnlyThePickerUrlIsSet() throws Exception
  {
    // With no course id and no request attributes, the flag falls back to false, no quota field is
    // written, and only one snippet is queued, where a named course gives at least three.
    String html = render(new CourseFilesExcludeFoldersPickerTag(), TestPages.pageFor("instructor", "instructor"));
    assertTrue(html, html.contains("data-org=\"false\""));
    assertFalse(html, html.contains("initQuota"));
    assertEquals(1, JspResourceIncludeUtil.getThreadInstance().getOnLoadJsSnippets().size());
  }

  @Test(expected = JspException.class)
  public void anUnknownCourseIdFails() throws Exception
  {
    // A course id that matches no stored course makes doTag throw JspException instead of writing
    // a picker.
    CourseFilesExcludeFoldersPickerTag tag = new CourseFilesExcludeFoldersPickerTag();
    tag.setCourseId("NOPE");
    render(tag, TestPages.pageFor("instructor", "instructor"));
  }
}
