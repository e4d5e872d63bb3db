/*
 * Renders the report list of a report bundle into a mock page and checks the HTML. Report
 * definitions, brands and the course's default brand are first placed in the shared in-memory
 * store. The first test covers one report already in the bundle and one that is not. The second
 * covers an empty store, then a store with one report and no brands.
 */
package blackboard.servlet.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.reporting.BundledReportDefinition;
import blackboard.platform.reporting.ParameterValue;
import blackboard.platform.reporting.ReportBrand;
import blackboard.platform.reporting.ReportBrandDefault;
import blackboard.platform.reporting.ReportBundle;
import blackboard.platform.reporting.ReportDefinition;
import blackboard.platform.reporting.prompt.ParameterInfo;
import blackboard.platform.reporting.prompt.Prompt;
import blackboard.servlet.TestPages;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * Editing a report bundle: every available report with its format, brand and prompts.
 */
public class ReportBundleReportsRendererTest
{
  /**
   * The course that owns the bundle and the own brand, and that the default brand is stored under.
   */
  private static final Id COURSE = Id.valueOf(blackboard.data.course.Course.DATA_TYPE, "_8_1");

  @After
  public void clearStore()
  {
    // The store is a singleton, so it is emptied after each test to keep entries from leaking into
    // the next.
    InMemoryStore.getInstance().clear();
  }

  private static String render(ReportBundle bundle) throws Exception
  {
    MockPageContext page = TestPages.pageFor("instructor");
    new ReportBundleReportsRenderer(bundle).render(page);
    return TestPages.output(page);
  }

  @Test
  public void bundledReportsKeepTheirChoicesAndOthersTakeTheDefaultBrand() throws Exception
  {
    InMemoryStore store = InMemoryStore.getInstance();
    ReportDefinition grades = new ReportDefinition("_8_5", "Grades <all>", "course", new Prompt("term", "Term", new ParameterInfo(false, false, false)));
    ReportDefinition usage = new ReportDefinition("_8_6", "Usage", "course");
    store.put(ReportDefinition.class, grades.getId(), grades);
    store.put(ReportDefinition.class, usage.getId(), usage);
    ReportBrand system = new ReportBrand("_8_7", "Plain", null, true);
    ReportBrand own = new ReportBrand("_8_8", "Course <blue>", COURSE, false);
    ReportBrand other = new ReportBrand("_8_9", "Other course", Id.valueOf(blackboard.data.course.Course.DATA_TYPE, "_9_9"), false);
    store.put(ReportBrand.class, system.getId(), system);
    store.put(ReportBrand.class, own.getId(), own);
    store.put(ReportBrand.class, other.getId(), other);
    // The course's default brand is own; a report not yet in the bundle starts with it selected,
    // as the final assertion checks.
    store.put(ReportBrandDefault.class, COURSE, new ReportBrandDefault(own.getId()));
    ReportBundle bundle = new ReportBundle("_8_3", "course", COURSE);
    BundledReportDefinition bundled = new BundledReportDefinition(bundle.getId(), grades.getId(), Collections.singletonList(new ParameterValue("term", "2026")));
    bundled.setFormat("excel");
    bundled.setBrandId(system.getId());
    // The bundled entry is keyed by bundle id and report id joined by a slash. Its format and
    // system brand must show as selected in place of the course default.
    store.put(BundledReportDefinition.class, "_8_3/_8_5", bundled);

    String html = render(bundle);
    // Field names are report_ followed by the report id, so _8_5 gives report__8_5 with a double
    // underscore; a bundled report is checked and its div is shown.
    assertTrue(html, html.contains("<input type=\"checkbox\" name=\"report__8_5\" id=\"report__8_5\" onclick=\"div_utils.toggleDiv('report__8_5Div')\" checked"));
    assertTrue(html, html.contains("<div style=\"display: block;\" id=\"report__8_5Div\""));
    assertTrue(html, html.contains("<option value=\"EXCEL\" selected>Excel</option>"));
    assertFalse(html, html.contains("VIEWER"));
    assertTrue(html, html.contains("<option value=\"_8_7\" selected>Plain</option>"));
    // Brand names are HTML-escaped. The brand of another course is left out, while the system
    // brand and this course's brand are both offered.
    assertTrue(html, html.contains("<option value=\"_8_8\" >Course &lt;blue&gt;</option>"));
    assertFalse(html, html.contains("Other course"));
    assertTrue(html, html.contains("<div style=\"display: none;\" id=\"report__8_6Div\""));
    assertTrue(html, html.contains("<option value=\"_8_8\" selected>Course &lt;blue&gt;</option>"));
  }

  @Test
  public void withoutReportsOrBrandsThereIsLittleToChoose() throws Exception
  {
    // The bundle has a null id and a null course; with no definitions stored, only the no-reports
    // message is written.
    ReportBundle bundle = new ReportBundle(null, "course", null);
    assertTrue(render(bundle).contains("No reports are available."));
    ReportDefinition usage = new ReportDefinition("_8_6", "Usage", "course");
    InMemoryStore.getInstance().put(ReportDefinition.class, usage.getId(), usage);
    String html = render(bundle);
    // With no brands stored, each report's brand is a hidden field with an empty value, and the
    // text No brand is shown.
    assertTrue(html, html.contains("<input type=\"hidden\" name=\"report__8_6_brand\" value=\"\"/>"));
    assertTrue(html, html.contains("No brand"));
  }
}
