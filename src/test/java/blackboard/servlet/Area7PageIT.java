/*
 * Fetches the area 7 example page as the instructor through JettyPages.page, which starts the
 * shared Jetty server on first use and fails unless the answer has status 200. It then checks the
 * HTML for fixed fragments of the rubric and collaboration markup. Each assertion passes the whole
 * page as its message, so a failure prints the HTML that lacked the fragment.
 */
package blackboard.servlet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The example page of area 7 (rubric and collaboration tags), fetched from the built application.
 */
public class Area7PageIT
{
  @Test
  public void rendersTheRubricAndCollaborationTags() throws Exception
  {
    // The course_id parameter matters here: the rubric preview call checked below expects this
    // same id as its second argument.
    String html = JettyPages.page("/webapps/taglibs/examples/area7.jsp?course_id=_7_1", "instructor");
    assertTrue(html, html.contains("id=\"LEARN_RUBRIC_essayRubrics\""));
    assertTrue(html, html.contains("rubricModule.previewRubric('_71_1', '_7_1', 'false')"));
    assertTrue(html, html.contains("id=\"essaygradeWithRubric\""));
    assertTrue(html, html.contains("class=\"blogcollab collab\""));
    assertTrue(html, html.contains("<h3 class=\"blogpanelTitle\">"));
    assertTrue(html, html.contains("<a name=\"entry1\"></a>Student"));
    assertTrue(html, html.contains("<div class=\"entryContent entryText\">My first entry.</div>"));
    assertTrue(html, html.contains("Comments (3)"));
    assertTrue(html, html.contains("Write one entry a week."));
    assertTrue(html, html.contains("data-proxy=\"blogProxy\""));
    assertTrue(html, html.contains("class=\"userNametag\" data-user-id=\"_student_1\""));
    assertTrue(html, html.contains("<span class=\"needsGrading\" title=\"Needs grading\">!</span>"));
    assertTrue(html, html.contains("class=\"blogpanelLegend collabPanelLegend\""));
    assertTrue(html, html.contains("/webapps/blackboard/rubric/rubricGradingService.js"));
    assertTrue(html, html.contains("id=\"collabGradeField\" name=\"grade\" size=\"6\" value=\"8\"> / <span class=\"pointsPossible\">10.0</span>"));
    assertTrue(html, html.contains("<div id=\"collabGradeRubricContainer\" class=\"collabGradeRubric\">"));
    assertTrue(html, html.contains("data-rich=\"false\">Well argued.</textarea>"));
  }

  @Test
  public void gridControlShowsTheRubricAloneAndAsAQuestionOfAStep() throws Exception
  {
    // Fetched without a course_id, unlike the test above, so these fragments must come from a
    // request that names no course.
    String html = JettyPages.page("/webapps/taglibs/examples/area7.jsp", "instructor");
    // The expected text spans a line break, so the tag must write exactly one newline between the
    // cell and its value div.
    assertTrue(html, html.contains("<td id=\"cellrubricGridr1c2\" class=\"rubricCell\" style=\"text-align:right\">\n"
                                   + "<div class=\"rubricCellValue\" title=\"Points\">6.00</div>"));
    assertTrue(html, html.contains("<li class=\"dataElement\">\n  <div class=\"label\">Essay rubric</div>\n  <div class=\"field\">\n"
                                   + "<div class=\"hideoff\"><div id=\"stepGrid_template\""));
    assertTrue(html, html.contains("/javascript/rubric.js"));
  }
}
