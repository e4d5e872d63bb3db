/*
 * Renders the rubric tags against an InMemoryStore filled per test and a request context set
 * through ContextManagerFactory. coursePage stores a course and a membership, adds course_id to
 * the request and sets the context. associate stores a numeric rubric and links it to one gradable
 * item. Each test then calls the tag lifecycle methods and inspects either the page output or the
 * scripts and messages gathered in JspResourceIncludeUtil's thread instance. tearDown empties the
 * shared store after each test.
 */
package blackboard.servlet.tags.ngui.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricAssociation;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.TestPages;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class RubricTagsTest
{
  /**
   * The one gradable item that every association in these tests points at. Its id appears in the
   * expected data-entity-id and viewAssociatedRubrics output.
   */
  private static final Id ITEM = Id.valueOf(GradableItem.DATA_TYPE, "_5_1");

  @After
  public void tearDown()
  {
    // The store is a singleton. Without clearing it, rubrics and memberships put in one test would
    // still be there in the next.
    InMemoryStore.getInstance().clear();
  }

  /** A page of the user in course _1_1 (a member), holding the roles. */
  private static MockPageContext coursePage(String user, String... roles)
  {
    InMemoryStore store = InMemoryStore.getInstance();
    Course course = new Course("_1_1", "Course");
    store.put(Course.class, course.getId(), course);
    // The membership key joins the course id and the user with a slash. It is always stored with
    // the instructor role whatever user is passed, while the roles argument goes to the page.
    store.put(CourseMembership.class, "_1_1/" + user, new CourseMembership(CourseMembership.Role.INSTRUCTOR));
    MockPageContext page = TestPages.pageFor(user, roles);
    ((MockHttpServletRequest)page.getRequest()).addParameter("course_id", "_1_1");
    // The context is set only after course_id is on the request.
    ContextManagerFactory.getInstance().setContext((HttpServletRequest)page.getRequest());
    return page;
  }

  private static Rubric associate(String id, String title, boolean beforeGrading)
  {
    Rubric rubric = new Rubric(id, title, Rubric.Type.NUMERIC);
    InMemoryStore.getInstance().put(Rubric.class, rubric.getId(), rubric);
    RubricAssociation association = new RubricAssociation();
    // The association id is the rubric id with an a prefix, so two rubrics never share an
    // association id.
    association.setId(Id.valueOf(RubricAssociation.DATA_TYPE, "_a" + id));
    association.setRubricId(rubric.getId());
    association.setEntityObjectId(ITEM);
    // In the grading test this flag decides whether the view without an edit mode lists the
    // rubric.
    association.setDisplayBeforeGrading(beforeGrading);
    InMemoryStore.getInstance().put(RubricAssociation.class, association.getId(), association);
    return rubric;
  }

  @Test
  public void panelListsTheAssociatedRubricsByName() throws Exception
  {
    MockPageContext page = coursePage("instructor");
    associate("_2_1", "Essay", true);
    associate("_3_1", "Draft", true);
    RubricPanelTag tag = new RubricPanelTag();
    tag.setPageContext(page);
    tag.setPanelId("p1");
    tag.setAssociationEntityId(ITEM);
    tag.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<table id=\"LEARN_RUBRIC_p1\""));
    // Draft appears before Essay although it was associated second, so the panel lists rubrics by
    // title.
    assertTrue(html, html.indexOf(">Draft</a>") < html.indexOf(">Essay</a>"));
    assertTrue(html, html.contains("data-entity-id=\"_5_1\" data-entity-type=\"GradableItem\""));
  }

  @Test
  public void panelIsLeftOutOutsideACourse() throws Exception
  {
    // Built with pageFor alone: no course is stored and no course_id parameter is added, and the
    // expected output is empty.
    MockPageContext page = TestPages.pageFor("instructor");
    associate("_2_1", "Essay", true);
    RubricPanelTag tag = new RubricPanelTag();
    tag.setPageContext(page);
    tag.setAssociationEntityId(ITEM);
    tag.doEndTag();
    assertEquals("", TestPages.output(page));
  }

  @Test
  public void viewRubricPreviewsTheOnlyRubricOrListsThemAll() throws Exception
  {
    // This page carries the course.rubrics.VIEW role, which the entitlement test below leaves out.
    MockPageContext page = coursePage("instructor", "course.rubrics.VIEW");
    associate("_2_1", "Essay", true);
    ShowViewRubricTag one = new ShowViewRubricTag();
    one.setPageContext(page);
    one.setTitle("View rubric");
    one.setCourseId("_1_1");
    one.setAssociationEntityId(ITEM);
    // With one association the tag links a preview of that rubric. The second tag runs after a
    // second association and instead calls viewAssociatedRubrics with the item id and the entity
    // title.
    one.doEndTag();
    associate("_3_1", "Draft", true);
    ShowViewRubricTag two = new ShowViewRubricTag();
    two.setPageContext(page);
    two.setCourseId("_1_1");
    two.setAssociationEntityId(ITEM);
    two.setAssociationEntityTitle("Essay 1");
    two.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("onclick=\"rubricModule.previewRubric('_2_1', '_1_1', 'false'); return false;\">View rubric</a>"));
    assertTrue(html, html.contains("rubricModule.viewAssociatedRubrics('_5_1', '_1_1', 'Essay 1')"));
  }

  @Test
  public void viewRubricNeedsTheEntitlement() throws Exception
  {
    // No roles are passed, so nothing is written even though a rubric is associated.
    MockPageContext page = coursePage("student");
    associate("_2_1", "Essay", true);
    ShowViewRubricTag tag = new ShowViewRubricTag();
    tag.setPageContext(page);
    tag.setAssociationEntityId(ITEM);
    tag.doEndTag();
    assertEquals("", TestPages.output(page));
  }

  @Test
  public void gradeWithRubricShowsTheRubricsOfTheView() throws Exception
  {
    MockPageContext page = coursePage("instructor");
    associate("_2_1", "Essay", true);
    associate("_3_1", "Hidden", false);
    GradeWithRubricTag grader = new GradeWithRubricTag();
    grader.setPageContext(page);
    grader.setAssociationEntityId(ITEM);
    grader.setPrefix("g");
    grader.setMaxValue("10");
    // In editmode both rubrics are listed, including the one not shown before grading, and
    // maxValue is written into the markup.
    grader.setView("editmode");
    grader.doStartTag();
    grader.doEndTag();
    String graderHtml = TestPages.output(page);
    assertTrue(graderHtml, graderHtml.contains(">Essay</a>") && graderHtml.contains(">Hidden</a>"));
    assertTrue(graderHtml, graderHtml.contains("maxValue:'10'"));
    // The course id goes into the first collected JavaScript block, not the page output.
    assertTrue(JspResourceIncludeUtil.getThreadInstance().getJsBlocks().get(0).contains("var courseId ='_1_1'"));

    MockPageContext studentPage = coursePage("student");
    GradeWithRubricTag student = new GradeWithRubricTag();
    student.setPageContext(studentPage);
    student.setAssociationEntityId(ITEM);
    // No view is set for this tag, and only the rubric flagged for display before grading is
    // listed.
    student.doStartTag();
    student.doEndTag();
    String studentHtml = TestPages.output(studentPage);
    assertTrue(studentHtml, studentHtml.contains(">Essay</a>"));
    assertFalse(studentHtml, studentHtml.contains("Hidden"));
  }

  @Test
  public void dependsAsksForTheRubricScripts() throws Exception
  {
    MockPageContext page = TestPages.pageFor("instructor");
    // Collection is switched on before the start tag. The test then checks the thread instance for
    // the script path and a message key with its text.
    JspResourceIncludeUtil.getThreadInstance().setEnabled(true);
    RubricDependsTag tag = new RubricDependsTag();
    tag.setPageContext(page);
    tag.doStartTag();
    assertTrue(JspResourceIncludeUtil.getThreadInstance().getJsFiles()
        .containsKey("/webapps/blackboard/rubric/rubricGradingService.js"));
    assertEquals("Raw total", JspResourceIncludeUtil.getThreadInstance().getJsMessages().get("rubric.grading.raw.total"));
  }
}
