/*
 * Checks which content handlers the mashup picker tag offers as create links for folder _61_1.
 * putCourseAndFolder stores the course and the folder before each test, and addHandler stores a
 * plug-in, the handler's action types and the handler's course tool setting. render runs the tag
 * and returns the output, and clearStore empties the shared store after each test. The expected
 * link for the legacy handler goes through the content wrapper page.
 */
package blackboard.servlet.tags.ngui.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.navigation.CourseToolSettings;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.plugin.ContentHandler;
import blackboard.platform.plugin.ContentHandlerType;
import blackboard.platform.plugin.ContentHandlerType.ActionType;
import blackboard.platform.plugin.PlugIn;
import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The mashup picker: the course's mashup content handlers as create links for a folder.
 */
public class MashupPickerTagTest
{
  private final InMemoryStore _store = InMemoryStore.getInstance();
  private final MockPageContext _page = TestPages.pageFor("instructor", "instructor");
  /**
   * _6_1 is the course id passed to render by every test that should find handlers.
   */
  private Course _course = new Course("_6_1", "Pickers course");

  @Before
  public void putCourseAndFolder()
  {
    _store.put(Course.class, _course.getId(), _course);
    // _61_1 is the content id that render always gives the tag.
    Content folder = new Content("_61_1", "Week 1", Id.UNSET_ID, true);
    _store.put(Content.class, folder.getId(), folder);
  }

  @After
  public void clearStore()
  {
    _store.clear();
  }

  /**
   * Each action type is stored under the handler id joined to the type name, so one handler can
   * hold several types without their keys colliding. The course tool setting records whether the
   * course makes the handler available. The plug-in is returned so a test can mark it legacy.
   */
  private PlugIn addHandler(String id, String name, boolean availableInCourse, ActionType... types)
  {
    // The plug-in id is _p followed by the handler id; for _71_1 it is _p_71_1.
    PlugIn plugIn = new PlugIn(Id.valueOf(new DataType(PlugIn.class), "_p" + id));
    _store.put(PlugIn.class, plugIn.getId().toExternalString(), plugIn);
    ContentHandler handler = new ContentHandler(id, name, "/webapps/" + name + "/create.jsp", plugIn.getId());
    for (ActionType type : types)
    {
      _store.put(ContentHandlerType.class, id + type, new ContentHandlerType(handler.getId(), type));
    }
    _store.put(CourseToolSettings.class, id, new CourseToolSettings(_course.getId(), handler, availableInCourse));
    return plugIn;
  }

  private String render(String type, String courseId) throws Exception
  {
    MashupPickerTag tag = new MashupPickerTag();
    tag.setJspContext(_page);
    tag.setId("mashups");
    tag.setType(type);
    tag.setCourseId(courseId);
    tag.setContentId("_61_1");
    tag.doTag();
    return TestPages.output(_page);
  }

  @Test
  public void offersTheCoursesMashupsOfTheTypeAndWrapsLegacyOnes() throws Exception
  {
    // Only one of the four handlers meets every condition. _71_1 is an image handler, not a video
    // one. _73_1 is not available in the course. _74_1 lacks the mashup type. That leaves _72_1 as
    // the only handler written.
    addHandler("_71_1", "flickr", true, ActionType.mashup, ActionType.image);
    addHandler("_72_1", "youtube", true, ActionType.mashup, ActionType.video).setLegacyUi(true);
    addHandler("_73_1", "vimeo", false, ActionType.mashup, ActionType.video);
    addHandler("_74_1", "upload", true, ActionType.video);
    String html = render("video", "_6_1");
    assertFalse(html, html.contains("flickr"));
    assertFalse(html, html.contains("vimeo"));
    assertFalse(html, html.contains("upload"));
    // The href parameter is the handler's create URL with content_id=_61_1 appended, then
    // URL-encoded, so /, ? and = become %2F, %3F and %3D.
    assertTrue(html, html.contains("<a href=\"/webapps/blackboard/content/contentWrapper.jsp?content_id=_61_1&course_id=_6_1"
                                   + "&navItem=content&href=%2Fwebapps%2Fyoutube%2Fcreate.jsp%3Fcontent_id%3D_61_1\">youtube</a>"));
  }

  @Test
  public void writesNothingWithoutMashups() throws Exception
  {
    // With no handlers stored, the tag writes nothing at all, not even an empty container.
    assertEquals("", render("all", "_6_1"));
  }

  @Test(expected = JspException.class)
  public void needsTheCourse() throws Exception
  {
    // An empty course id makes the tag throw JspException.
    render("all", "");
  }
}
