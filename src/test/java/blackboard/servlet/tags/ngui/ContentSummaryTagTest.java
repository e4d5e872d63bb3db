/*
 * Tests ContentSummaryTag. The render helper stores a course, puts its id in the course_id
 * parameter and registers the request as the current context. It then runs the tag's start and end
 * calls on a student's page. The tests check which lesson plan components appear and that other
 * content and empty plans write nothing. They also check that null content is refused and that a
 * plan renders without any course context. clearStore() empties the shared store after each test.
 */
package blackboard.servlet.tags.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.base.FormattedText;
import blackboard.data.course.Course;
import blackboard.data.content.Content;
import blackboard.data.content.LessonPlan;
import blackboard.data.content.LessonPlanComponent;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.TestPages;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/**
 * The summary of a lesson plan: its description and the components students see.
 */
public class ContentSummaryTagTest
{
  /**
   * The store is one process-wide instance, so stored courses must not leak into other tests.
   */
  @After
  public void clearStore()
  {
    InMemoryStore.getInstance().clear();
  }

  private static String render(Content content) throws Exception
  {
    // The id _4_1 must match the course_id parameter below for the context to find this course.
    Course course = new Course("_4_1", "Lessons");
    InMemoryStore.getInstance().put(Course.class, course.getId(), course);
    MockPageContext page = TestPages.pageFor("student");
    ((MockHttpServletRequest)page.getRequest()).setParameter("course_id", "_4_1");
    // Registers the request, which already carries course_id, as the current context before the
    // tag reads it.
    ContextManagerFactory.getInstance().setContext((MockHttpServletRequest)page.getRequest());
    ContentSummaryTag tag = new ContentSummaryTag();
    tag.setPageContext(page);
    tag.setContent(content);
    tag.doStartTag();
    tag.doEndTag();
    return TestPages.output(page);
  }

  @Test
  public void showsTheDescriptionAndTheComponentsStudentsSee() throws Exception
  {
    // The checklist data is expected to render as its text followed by a space, which gives
    // "Chapter 3 ".
    Map<String, Object> checklist = new HashMap<String, Object>();
    checklist.put("textValue", "Chapter 3");
    checklist.put("selectedKey", "lessonplan.checklist.required");
    // The components are expected to render as follows. Objectives (type H) keeps its HTML, and
    // Teacher notes, built with false, is hidden. The section heading becomes an h4, and Books
    // shows the checklist text. Empty has blank text and is skipped, and Plain (type P) is escaped
    // to a &lt; b.
    LessonPlan plan = new LessonPlan("_40_1", "Week 1", null, Arrays.asList(
        new LessonPlanComponent("lessonplan.objectives", "Objectives", "<b>Read</b>", "H", null, true),
        new LessonPlanComponent("lessonplan.notes", "Teacher notes", "secret", "P", null, false),
        new LessonPlanComponent("lessonplan.sectionheading", "Materials", null, null, null, true),
        new LessonPlanComponent("lessonplan.materials", "Books", null, null, checklist, true),
        new LessonPlanComponent("lessonplan.extra", "Empty", "", "P", null, true),
        new LessonPlanComponent("lessonplan.plain", "Plain", "a < b", "P", null, true)));
    plan.setBody(new FormattedText("<p>Start here</p>", FormattedText.Type.HTML));
    String html = render(plan);
    assertTrue(html, html.contains("<p>Start here</p>"));
    assertTrue(html, html.contains("<dt class=\"lessonPlanComponentLabel\">Objectives</dt>"));
    assertTrue(html, html.contains("<b>Read</b>"));
    assertTrue(html, html.contains("<h4>Materials</h4>"));
    assertTrue(html, html.contains("Chapter 3 "));
    assertTrue(html, html.contains("a &lt; b"));
    assertFalse(html, html.contains("secret"));
    assertFalse(html, html.contains(">Empty<"));
  }

  @Test
  public void otherContentAndEmptyPlansRenderNothing() throws Exception
  {
    // A plain document handler is not a lesson plan, and a plan with no body and no components
    // also renders to an empty string.
    Content page = new Content("_41_1", "Page", null, false);
    page.setContentHandler("resource/x-bb-document");
    assertEquals("", render(page));
    assertEquals("", render(new LessonPlan("_42_1", "Empty plan", null, null)));
  }

  @Test(expected = JspException.class)
  public void missingContentIsRefused() throws Exception
  {
    // Null content must make the tag throw JspException.
    render(null);
  }

  @Test
  public void outsideACourseTheFilesLieInTheSystemCourse() throws Exception
  {
    // No course is stored and no context is set, yet the plan body is still expected to render.
    LessonPlan plan = new LessonPlan("_43_1", "Open plan", null, null);
    plan.setBody(new FormattedText("<p>Open to all</p>", FormattedText.Type.HTML));
    MockPageContext page = TestPages.pageFor("student");
    ContentSummaryTag tag = new ContentSummaryTag();
    tag.setPageContext(page);
    tag.setContent(plan);
    tag.doStartTag();
    tag.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<p>Open to all</p>"));
  }
}
