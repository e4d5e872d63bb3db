/*
 * Tests ErrorTag as a child of a GenericPageTag frame. The render helper sets the frame's
 * GLOBAL_NAVIGATION parameter to false and starts the frame. It runs the error tag with the given
 * exception, then ends the tag and the frame. pageInCourse stores a course with the chosen
 * availability and registers the request as its context. The message, title and buttons checked
 * come from the innermost cause, found through wrapping exceptions. clearStore() empties the store
 * after each test.
 */
package blackboard.servlet.tags.ngui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.data.course.Course;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.servlet.ContentUnavailableException;
import blackboard.servlet.FlowControlException;
import blackboard.servlet.TestPages;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspTagException;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/**
 * The page-frame error receipt: message, title, buttons and page class from the root cause.
 */
public class ErrorTagTest
{
  @After
  public void clearStore()
  {
    InMemoryStore.getInstance().clear();
  }

  private static String render(MockPageContext page, Throwable exception) throws Exception
  {
    ((MockHttpServletRequest)page.getRequest()).addParameter(AbstractGlobalNavPageTag.GLOBAL_NAVIGATION, "false");
    GenericPageTag frame = new GenericPageTag();
    frame.setPageContext(page);
    // The frame is started before the error tag, which is given the frame as its parent.
    frame.doStartTag();
    ErrorTag tag = new ErrorTag();
    tag.setPageContext(page);
    tag.setParent(frame);
    tag.setException(exception);
    tag.doStartTag();
    tag.doEndTag();
    // The frame ends last, after the error tag has written into it.
    frame.doEndTag();
    return TestPages.output(page);
  }

  private static MockPageContext pageInCourse(boolean available)
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    Course course = new Course("_5_1", "Errors course");
    course.setIsAvailable(available);
    InMemoryStore.getInstance().put(Course.class, course.getId(), course);
    ((MockHttpServletRequest)page.getRequest()).setParameter("course_id", "_5_1");
    // The course id must match the course_id parameter set just before, so the context can resolve
    // the course.
    ContextManagerFactory.getInstance().setContext((MockHttpServletRequest)page.getRequest());
    return page;
  }

  @Test
  public void unavailableContentInAnOpenCourseSaysSoUnderItsTitle() throws Exception
  {
    // The ContentUnavailableException is found inside the ServletException. In the available
    // course, its message is followed by the note about the course and shown under the Content
    // Unavailable title, without the page error class.
    String html = render(pageInCourse(true), new ServletException("x", new ContentUnavailableException("Hidden item.")));
    assertTrue(html, html.contains(">Hidden item. The course may not be open to you yet.</div>"));
    assertTrue(html, html.contains("<span id=\"pageTitleText\">Content Unavailable</span>"));
    assertFalse(html, html.contains("page error"));
    // An empty message falls back to the default text, here in an unavailable course.
    html = render(pageInCourse(false), new ContentUnavailableException(""));
    assertTrue(html, html.contains(">The content you asked for is not available. </div>"));
  }

  @Test
  public void refusedAccessLeadsToANewLoginAndBack() throws Exception
  {
    // The refused request's path, /webapps/x/page.jsp, becomes the new_loc of the relogin URL that
    // the Log In button opens.
    MockHttpServletRequest refused = new MockHttpServletRequest("GET", "/webapps/x/page.jsp");
    String html = render(TestPages.pageFor("jdoe"), new JspTagException("x", new BbSecurityException("reason", refused)));
    assertTrue(html, html.contains("<strong>Access Denied</strong><br> Access denied."));
    assertTrue(html, html.contains("document.location='/webapps/login/?action=relogin&new_loc=/webapps/x/page.jsp'"));
    assertTrue(html, html.contains("value=\"Log In\""));
    assertTrue(html, html.contains("history.go(-1)"));
  }

  @Test
  public void flowControlSetsTheButtonsAndOtherErrorsKeepTheDefaultTextFirst() throws Exception
  {
    // The message comes first and is followed by an Error ID. The two URLs, /pick and /back, are
    // expected to appear as the buttons.
    String html = render(TestPages.pageFor("jdoe"), new FlowControlException("Pick a file", "/pick", "/back"));
    assertTrue(html, html.contains(">Pick a file Error ID: "));
    assertTrue(html, html.contains("/pick") && html.contains("/back"));
    // An exception without a message gives the default text and the page error class.
    html = render(TestPages.pageFor("jdoe"), new RuntimeException());
    assertTrue(html, html.contains(">An error occurred while processing this page. Error ID: "));
    assertTrue(html, html.contains("page error"));
  }
}
