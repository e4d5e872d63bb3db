/*
 * Renders the collaborative grading tag for a student's attempt and checks what graders and
 * students each see. It covers the grading form, which grade wins among a manual grade, the user's
 * own attempt and the group's attempt, and when the column's rubric appears. pageInCourse seeds
 * the shared in-memory store with a course, two memberships, the student user, a numeric rubric
 * and that rubric's link to column _90_1. It then makes a request carrying course_id the current
 * context. render sets the tag's attributes and runs only doEndTag, and the @After hook clears the
 * store between tests.
 */
package blackboard.servlet.tags.ngui.collab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.base.FormattedText;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.gradebook.impl.IAttempt;
import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricAssociation;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.collab.CollabGradeData;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.gradebook2.AttemptDetail;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GradeDetail;
import blackboard.servlet.TestPages;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/**
 * The grade panel of a blog or journal user, with the rubric of the graded column.
 */
public class CollabGradingTagTest
{
  /**
   * Membership id of the graded student; its key matches the store key that pageInCourse uses for
   * the student's membership.
   */
  private static final Id MEMBER = Id.valueOf(CourseMembership.DATA_TYPE, "_9_1/student");

  @After
  public void clearStore()
  {
    InMemoryStore.getInstance().clear();
  }

  /** A course the user is in, a student, and a rubric on column _90_1 shown to students only once graded. */
  private static MockPageContext pageInCourse(String user, String... roles) throws Exception
  {
    InMemoryStore store = InMemoryStore.getInstance();
    Course course = new Course("_9_1", "Blogging");
    store.put(Course.class, course.getId(), course);
    // When user is "student", the next put overwrites this same key, so that user ends up with the
    // student role and not the instructor role.
    store.put(CourseMembership.class, "_9_1/" + user, new CourseMembership(CourseMembership.Role.INSTRUCTOR));
    store.put(CourseMembership.class, "_9_1/student", new CourseMembership(CourseMembership.Role.STUDENT));
    store.put(User.class, "student", new User("student"));
    Rubric rubric = new Rubric("_91_1", "Blog rubric", Rubric.Type.NUMERIC);
    store.put(Rubric.class, rubric.getId(), rubric);
    RubricAssociation association = new RubricAssociation();
    association.setId(Id.generateId(RubricAssociation.DATA_TYPE, "_92_1"));
    association.setRubricId(rubric.getId());
    association.setEntityObjectId(Id.generateId(GradableItem.DATA_TYPE, "_90_1"));
    association.setDisplayAfterGrading(true);
    store.put(RubricAssociation.class, association.getId(), association);
    // The extra roles go onto the mock page. The grader test passes course.rubrics.VIEW this way.
    MockPageContext page = TestPages.pageFor(user, roles);
    ((MockHttpServletRequest)page.getRequest()).setParameter("course_id", "_9_1");
    ContextManagerFactory.getInstance().setContext((HttpServletRequest)page.getRequest());
    return page;
  }

  private static String render(MockPageContext page, CollabGradeData grade, boolean canGrade) throws Exception
  {
    CollabGradingTag tag = new CollabGradingTag();
    tag.setPageContext(page);
    tag.setCanGrade(canGrade);
    tag.setCollabGrade(grade);
    // Matches the column that the rubric association points to, so the rubric is found for this
    // grade.
    tag.setOutcomeDefinitionId("_90_1");
    tag.setOnClickExtendedHelp("showHelp();");
    tag.doEndTag();
    return TestPages.output(page);
  }

  private static AttemptDetail attempt(String id, Double score, String feedback)
  {
    // A null feedback produces no FormattedText at all; any other feedback is wrapped as HTML.
    return new AttemptDetail(Id.valueOf(Attempt.DATA_TYPE, id), score, feedback == null ? null : new FormattedText(feedback, FormattedText.Type.HTML), null);
  }

  @Test
  public void graderGetsTheFormWithTheGradeFeedbackAndRubric() throws Exception
  {
    MockPageContext page = pageInCourse("instructor", "course.rubrics.VIEW");
    // Score 7.5 out of 10 points. The form shows 7.5 as the value and shows the points possible as
    // 10.0.
    String html = render(page, new CollabGradeData(null, MEMBER, "Student", null, attempt("_93_1", 7.5, "<p>Good</p>"), null, null, 10), true);
    assertTrue(html, html.contains("id=\"collabGradeField\" name=\"grade\" size=\"6\" value=\"7.5\"> / <span class=\"pointsPossible\">10.0</span>"));
    assertTrue(html, html.contains("name=\"blackboard.platform.security.NonceUtil.nonce\""));
    assertTrue(html, html.contains("<span id=\"collabToggle_student_1\" class=\"userNametag\""));
    // The feedback is wrapped in a vtbegenerated div and HTML-escaped into the element's text.
    assertTrue(html, html.contains("data-rich=\"true\">&lt;div class=&quot;vtbegenerated&quot;&gt;&lt;p&gt;Good"));
    assertTrue(html, html.contains("<div id=\"collabGradeRubricContainer\" class=\"collabGradeRubric\">"));
    assertTrue(html, html.contains("onclick=\"showHelp();\""));
  }

  @Test
  public void aManualGradeOverridesAndTheUsersOwnAttemptOverridesTheGroups() throws Exception
  {
    Id group = Id.valueOf(Attempt.DATA_TYPE, "_94_1");
    // When a manual grade is present, its text A- is shown instead of either attempt score.
    CollabGradeData overridden = new CollabGradeData(null, MEMBER, "Student", group, attempt("_93_1", 7.0, null),
        attempt("_94_1", 5.0, null), new GradeDetail(Id.valueOf(Attempt.DATA_TYPE, "_95_1"), "A-", null, null), 10);
    assertTrue(render(pageInCourse("student"), overridden, false).contains("<span class=\"grade\">A-</span>"));
    // Without a manual grade, the user's own score of 7.0 wins over the group's 5.0 and is
    // displayed as 7.
    CollabGradeData own = new CollabGradeData(null, MEMBER, "Student", group, attempt("_93_1", 7.0, null), attempt("_94_1", 5.0, null), null, 10);
    assertTrue(render(pageInCourse("student"), own, false).contains("<span class=\"grade\">7</span>"));
    // With no attempt of the user's own, the group attempt's score of 5 and its feedback are
    // shown.
    CollabGradeData groups = new CollabGradeData(null, MEMBER, "Student", group, null, attempt("_94_1", 5.0, "<p>Team work</p>"), null, 10);
    String html = render(pageInCourse("student"), groups, false);
    assertTrue(html, html.contains("<span class=\"grade\">5</span>"));
    assertTrue(html, html.contains("<p>Team work</p>"));
  }

  @Test
  public void studentsSeeTheRubricOnlyOnceTheAttemptIsGraded() throws Exception
  {
    CollabGradeData grade = new CollabGradeData(null, MEMBER, "Student", null, attempt("_93_1", 7.0, null), null, null, 10);
    // The attempt stored under the grade's attempt id decides whether the rubric is visible:
    // NEEDS_GRADING hides it and COMPLETED shows it.
    InMemoryStore.getInstance().put(Attempt.class, grade.getAttemptId(), new Attempt("_93_1", null, IAttempt.Status.NEEDS_GRADING, new Date()));
    assertFalse(render(pageInCourse("student"), grade, false).contains("collabGradeViewRubric"));
    InMemoryStore.getInstance().put(Attempt.class, grade.getAttemptId(), new Attempt("_93_1", null, IAttempt.Status.COMPLETED, new Date()));
    String html = render(pageInCourse("student"), grade, false);
    assertTrue(html, html.contains("<div class=\"collabGradeViewRubric\">"));
    // Rendered with canGrade false, the student sees the rubric but no grading form.
    assertFalse(html, html.contains("<form"));
  }

  @Test
  public void outsideACourseThereIsNoRubricAndWithoutAGradeNothing() throws Exception
  {
    // No course id is in the request, so no rubric section appears, though the user's name still
    // does.
    String html = render(TestPages.pageFor("instructor"), new CollabGradeData(null, Id.UNSET_ID, "Guest <b>", null, null, null, null, 5), true);
    assertTrue(html, html.contains("Guest <b>"));
    assertFalse(html, html.contains("Rubric"));
    // A null grade renders an empty string.
    assertTrue(render(TestPages.pageFor("instructor"), null, true).isEmpty());
  }

  @Test
  public void inACourseWithTheRubricToolNoGradeStillShowsNothing() throws Exception
  {
    // Even with the course set up and the rubric role granted, a null grade renders nothing.
    assertTrue(render(pageInCourse("instructor", "course.rubrics.VIEW"), null, true).isEmpty());
  }
}
