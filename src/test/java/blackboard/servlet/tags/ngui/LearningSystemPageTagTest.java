/*
 * Renders the learning system page tag for a course kept in the in-memory store and checks two
 * things: when the course menu wrapper is left out, and how a popup page id is escaped into
 * script. The render helper stores the course, fills the mock request, makes it the current
 * context and then runs the tag's start and end before reading the page output. The @After hook
 * empties the shared store so the next test does not find the course.
 */
package blackboard.servlet.tags.ngui;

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

public class LearningSystemPageTagTest
{
  @After
  public void clear()
  {
    InMemoryStore.getInstance().clear();
  }

  private static String render(boolean available, String... parameters) throws Exception
  {
    Course course = new Course("_31_1", "Chemistry");
    course.setIsAvailable(available);
    InMemoryStore.getInstance().put(Course.class, course.getId(), course);
    MockPageContext page = TestPages.pageFor("jdoe");
    MockHttpServletRequest request = (MockHttpServletRequest)page.getRequest();
    request.addParameter("course_id", "_31_1");
    // Every render turns the global navigation parameter off.
    request.addParameter(AbstractGlobalNavPageTag.GLOBAL_NAVIGATION, "false");
    // Extra parameters come as name and value pairs. An odd count would read past the end of the
    // array and throw ArrayIndexOutOfBoundsException.
    for (int i = 0; i < parameters.length; i += 2)
    {
      request.addParameter(parameters[i], parameters[i + 1]);
    }
    ContextManagerFactory.getInstance().setContext(request);
    LearningSystemPageTag tag = new LearningSystemPageTag();
    tag.setPageContext(page);
    tag.setTitle("Lab");
    tag.doStartTag();
    tag.doEndTag();
    return TestPages.output(page);
  }

  @Test
  public void popupPageHasNoCourseMenuAndEscapesItsPageId() throws Exception
  {
    String html = render(true, "singlePopupPage", "TRUE", "page_id", "a'b</script>");
    assertFalse(html, html.contains("menuWrappedPage"));
    // The quote becomes \' and the angle brackets of </script> become \x3C and \x3E, so the id
    // cannot end the script block early.
    assertTrue(html, html.contains("page.initializeSinglePopupPage( 'a\\'b\\x3C/script\\x3E' );"));
  }

  @Test
  public void unavailableCourseGetsNoCourseMenu() throws Exception
  {
    String html = render(false);
    assertFalse(html, html.contains("menuWrappedPage"));
    assertTrue(html, html.contains("id=\"contentPanel\""));
  }
}
