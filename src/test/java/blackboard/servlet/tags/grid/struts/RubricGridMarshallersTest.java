/*
 * Round-trips rubric definitions through the struts grid marshallers. A RubricDefinition is
 * marshalled into a GridView, and its HTML is parsed back into the multipart form a browser would
 * post. The unmarshaller reads that form into a view, which is marshalled back into a definition
 * or an evaluation map. Evaluation and grading views are drawn from a RubricMemberResult or a
 * points-possible value. The submit helper lets each test type over chosen fields, and setUp gives
 * every test an instructor page.
 */
package blackboard.servlet.tags.grid.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.base.FormattedText;
import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricCell;
import blackboard.data.rubric.RubricCellEvaluation;
import blackboard.data.rubric.RubricColumn;
import blackboard.data.rubric.RubricRow;
import blackboard.persist.Id;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.rubric.common.RubricDefinition;
import blackboard.platform.rubric.common.RubricMemberResult;
import blackboard.servlet.TestPages;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.GridAxis;
import blackboard.servlet.tags.grid.GridControlFactory;
import blackboard.servlet.tags.grid.GridView;
import blackboard.servlet.tags.grid.Row;
import blackboard.servlet.tags.grid.impl.RubricEvaluationCell;
import blackboard.servlet.tags.grid.impl.RubricEvaluationGridView;
import blackboard.servlet.tags.grid.impl.RubricEvaluationRow;
import blackboard.servlet.tags.grid.impl.RubricGridView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPart;

/**
 * A rubric of two criteria and three levels drawn as a grid, and the grid's form read back.
 */
public class RubricGridMarshallersTest
{
  /**
   * Matches the opening tag of each input, select or textarea, capturing the tag name and the raw
   * attribute text.
   */
  private static final Pattern FIELD = Pattern.compile("<(input|select|textarea)\\b([^>]*)>");
  /**
   * Captures an attribute name with its value in double quotes (group 2) or single quotes (group
   * 3). Attributes without a quoted value, such as a bare checked, are not captured.
   */
  private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
  /**
   * Matches an option only when its selected attribute directly follows its value attribute.
   */
  private static final Pattern SELECTED = Pattern.compile("<option value=\"([^\"]*)\" selected");

  @Before
  public void setUp()
  {
    TestPages.pageFor("instructor");
  }

  /**
   * Criterion r, level c: points r*3+c+1 (or 0 to them), c*50 percent (or c*25 to c*50),
   * description "cell rc".
   */
  private static RubricDefinition rubric(Rubric.Type type)
  {
    List<RubricRow> rows = new ArrayList<RubricRow>();
    List<RubricColumn> columns = new ArrayList<RubricColumn>();
    Map<Integer, Map<Integer, RubricCell>> cells = new HashMap<Integer, Map<Integer, RubricCell>>();
    for (int c = 0; c < 3; c++)
    {
      RubricColumn column = new RubricColumn();
      // Ids join a digit for the axis with the indexes, e.g. column 2 is _32_1, row 1 is _11_1,
      // and the cell at row 1, column 2 is _212_1. The tests below rely on these ids.
      column.setId(Id.valueOf(RubricColumn.DATA_TYPE, "_3" + c + "_1"));
      column.setHeader("Level " + c);
      column.setPosition(c);
      columns.add(column);
    }
    for (int r = 0; r < 2; r++)
    {
      RubricRow row = new RubricRow();
      row.setId(Id.valueOf(RubricRow.DATA_TYPE, "_1" + r + "_1"));
      row.setHeader("Criterion " + r);
      row.setPosition(r);
      row.setPercentage(50f);
      rows.add(row);
      cells.put(r, new HashMap<Integer, RubricCell>());
      for (int c = 0; c < 3; c++)
      {
        RubricCell cell = new RubricCell();
        cell.setId(Id.valueOf(RubricCell.DATA_TYPE, "_2" + r + c + "_1"));
        cell.setDescription("cell " + r + c);
        // Row 0 gets 1, 2, 3 and row 1 gets 4, 5, 6, so the best levels sum to 3 + 6 = 9.
        cell.setNumericPoints((float)(r * 3 + c + 1));
        cell.setStartPointRange(0f);
        cell.setEndPointRange((float)(r * 3 + c + 1));
        cell.setPercentage(c * 50f);
        cell.setPercentageMin(c * 25f);
        cell.setPercentageMax(c * 50f);
        cells.get(r).put(c, cell);
      }
    }
    return new RubricDefinition(new Rubric("_3_1", "Essay", type), cells, rows, columns);
  }

  /**
   * @return the multipart request a browser posts for the form fields of the HTML (text, hidden,
   *         checked boxes, chosen options, text areas), with the given fields then typed over
   */
  private static MultipartRequest submit(String html, String... typed)
  {
    // The LinkedHashMap keeps fields in page order, and the list per name keeps every value of a
    // repeated name.
    Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
    Matcher field = FIELD.matcher(html);
    while (field.find())
    {
      Map<String, String> attributes = new HashMap<String, String>();
      for (Matcher a = ATTRIBUTE.matcher(field.group(2)); a.find();)
      {
        attributes.put(a.group(1), a.group(2) != null ? a.group(2) : a.group(3));
      }
      // The text after the tag is where a textarea's content or a select's options are read from.
      String rest = html.substring(field.end());
      String value = attributes.get("value");
      if (field.group(1).equals("textarea"))
      {
        // A textarea's value is its raw text up to the next closing textarea tag, with any
        // entities left as they are.
        value = rest.substring(0, rest.indexOf("</textarea>"));
      }
      else if (field.group(1).equals("select"))
      {
        // A select takes the value of the first selected option before its closing tag. With no
        // option selected, the select posts nothing.
        Matcher option = SELECTED.matcher(rest.substring(0, rest.indexOf("</select>")));
        value = option.find() ? option.group(1) : null;
      }
      else if (String.valueOf(attributes.get("type")).matches("radio|checkbox") && !attributes.containsKey("checked"))
      {
        // An unchecked radio or checkbox posts nothing. String.valueOf turns a missing type into
        // "null", which matches neither, so an input without a type keeps its value.
        value = null;
      }
      // Fields without a name, or left without a value, are not posted.
      if (attributes.containsKey("name") && value != null)
      {
        fields.computeIfAbsent(attributes.get("name"), k -> new ArrayList<String>()).add(value);
      }
    }
    for (int i = 0; i < typed.length; i += 2)
    {
      // A typed field replaces every value parsed for that name, or adds the name at the end if
      // the HTML had none.
      fields.put(typed[i], Collections.singletonList(typed[i + 1]));
    }
    MockHttpServletRequest request = new MockHttpServletRequest("POST", "/webapps/taglibs/rubric");
    request.setContentType("multipart/form-data; boundary=grid");
    // Each value becomes its own multipart part, in map order.
    fields.forEach((name, values) -> values.forEach(
        v -> request.addPart(new MockPart(name, v.getBytes(StandardCharsets.UTF_8)))));
    return MultipartRequest.getRequestInstance(request);
  }

  private static GridControlFactory rubricFactory()
  {
    // Names the grid impl classes in full because data.rubric classes with the same simple names
    // are imported.
    return GridControlFactory.getInstance(RubricGridView.class, blackboard.servlet.tags.grid.impl.RubricRow.class,
        blackboard.servlet.tags.grid.impl.RubricColumn.class, blackboard.servlet.tags.grid.impl.RubricCell.class);
  }

  private static GridControlFactory evaluationFactory()
  {
    // Evaluation views use RubricEvaluationRow and RubricEvaluationCell, but the plain grid
    // RubricColumn.
    return GridControlFactory.getInstance(RubricEvaluationGridView.class, RubricEvaluationRow.class,
        blackboard.servlet.tags.grid.impl.RubricColumn.class, RubricEvaluationCell.class);
  }

  private static blackboard.servlet.tags.grid.impl.RubricCell cell(GridView view, int row, int column)
  {
    // Casts to the grid impl RubricCell, not to the imported data class.
    return (blackboard.servlet.tags.grid.impl.RubricCell)view.getCell(row, column);
  }

  @Test
  public void rubricGridShowsEachCellWithItsPoints() throws Exception
  {
    GridView view = RubricsGridViewMarshaller.marshall(rubric(Rubric.Type.NUMERIC), "g");
    String html = view.getHtml();
    // The score type select shows N, for the NUMERIC rubric, as chosen.
    assertTrue(html, html.contains("<option value=\"N\" selected=\"selected\">"));
    assertTrue(html, html.contains("<input type=\"hidden\" name=\"row.g.r1.row.pk\" value=\"_11_1\">"));
    for (int n = 1; n <= 6; n++)
    {
      // n runs over the six cells in row-major order; e.g. n = 5 gives r = 1, c = 1 and 5.00
      // points.
      int r = (n - 1) / 3;
      int c = (n - 1) % 3;
      assertTrue(html, html.contains(">cell " + r + c + "</textarea>"));
      assertTrue(html, html.contains("name=\"rowvaluecellgr" + r + "c" + c + "\" value=\"" + n + ".00\""));
    }
    assertTrue(html, html.contains("data-max-points=\"9.0\""));
  }

  @Test
  public void submittedRubricGridReadsBackIntoTheDefinition() throws Exception
  {
    String html = RubricsGridViewMarshaller.marshall(rubric(Rubric.Type.NUMERIC), "g").getHtml();
    // Renames criterion 1 to Style, raises cell (1,2) from 6 to 12 points, and rewrites cell
    // (0,0)'s description.
    MultipartRequest form = submit(html, "row.g.r1Edit", "Style", "rowvaluecellgr1c2", "12", "cellgr0c0", "Poor");
    RubricGridView view = (RubricGridView)RubricsGridViewUnmarshaller.getInstance(rubricFactory()).unmarshall(form, "g");
    assertEquals("N", view.getScoreType());
    assertEquals("_3_1", view.getAttribute("rubric.pk"));
    // Cell (0,1) keeps 2 points of its row's best 3, which is 66.67 percent. Row 0 weighs 3 of the
    // new maximum 3 + 12 = 15, which is 20 percent.
    assertEquals(66.67f, cell(view, 0, 1).getPercentage(), 0.01f);
    assertEquals(20f, ((blackboard.servlet.tags.grid.impl.RubricRow)view.getRowElements().get(0)).getPercentage(), 0.01f);

    Rubric rubric = new Rubric("_3_1", "Essay", Rubric.Type.NUMERIC);
    // Marshalling the view back keeps the ids from the posted fields: the row keeps _11_1, the
    // cell keeps _212_1, and the maximum becomes 15.
    RubricDefinition definition = RubricsGridViewMarshaller.marshall(rubric, view);
    assertEquals("Style", definition.getRowList().get(1).getLocalizedHeader());
    assertEquals(Id.valueOf(RubricRow.DATA_TYPE, "_11_1"), definition.getRowList().get(1).getId());
    assertEquals("Level 2", definition.getColumnList().get(2).getLocalizedHeader());
    RubricCell changed = definition.getRubricCellByRowAndColumnIndex(1, 2);
    assertEquals(12f, changed.getNumericPoints(), 0f);
    assertEquals(Id.valueOf(RubricCell.DATA_TYPE, "_212_1"), changed.getId());
    assertEquals("Poor", definition.getRubricCellByRowAndColumnIndex(0, 0).getDescription());
    assertEquals(15f, definition.getMaxValue(), 0f);
  }

  @Test
  public void rangeRubricWeighsCriteriaByTheirHalfPointMaximums() throws Exception
  {
    String html = RubricsGridViewMarshaller.marshall(rubric(Rubric.Type.NUMERIC_RANGE), "g").getHtml();
    // Raises the top of cell (0,2)'s range from 3 to 3.5, so row 0 weighs 3.5 of 3.5 + 6 = 9.5,
    // about 36.84 percent.
    MultipartRequest form = submit(html, "rowvaluecellgr0c2_end", "3.5");
    GridView view = RubricsGridViewUnmarshaller.getInstance(rubricFactory()).unmarshall(form, "g");
    assertEquals(36.84f, ((blackboard.servlet.tags.grid.impl.RubricRow)view.getRowElements().get(0)).getPercentage(), 0.01f);
  }

  @Test
  public void criteriaMovedToTheSamePlaceKeepTheirOwnShareOfTheirBestLevel() throws Exception
  {
    String html = RubricsGridViewMarshaller.marshall(rubric(Rubric.Type.NUMERIC), "g").getHtml();
    // Sets row 0's order to 1, the same as row 1's preselected order.
    MultipartRequest form = submit(html, "row.g.r0order", "1");
    GridView view = RubricsGridViewUnmarshaller.getInstance(rubricFactory()).unmarshall(form, "g");
    // Both cells keep their share of their own row's best level: 2 of 3 and 4 of 6, each 66.67
    // percent.
    assertEquals(66.67f, cell(view, 0, 1).getPercentage(), 0.01f);
    assertEquals(66.67f, cell(view, 1, 0).getPercentage(), 0.01f);
  }

  @Test
  public void plainGridReadsBackRowsColumnsAndAttributes() throws Exception
  {
    // This factory is given only a cell class and is read back with the plain
    // GridViewUnmarshaller.
    GridControlFactory factory = GridControlFactory.getInstance(blackboard.servlet.tags.grid.impl.RubricCell.class);
    GridView grid = factory.generateGridView(2, 3);
    grid.setIdentifier("g");
    grid.getRowElements().get(0).setHeader("First");
    grid.getRowElements().get(0).setAttribute("row.pk", "_4_1");
    String html = grid.getHtml();
    // Each row has an order select whose options show positions 1-based, with the row's current
    // index selected.
    assertTrue(html, html.contains("<select name=\"row.g.r1order\"><option value=\"0\">1</option>"
                                   + "<option value=\"1\" selected=\"selected\">2</option></select>"));
    // Renames column 2 to Best and swaps the two rows through their order selects.
    MultipartRequest form = submit(html, "column.g.c2Edit", "Best", "row.g.r1order", "0",
                                   "row.g.r0order", "1");
    GridView view = GridViewUnmarshaller.getInstance(factory).unmarshall(form, "g");
    List<Row> rows = view.getRowElements();
    assertEquals(2, rows.size());
    assertEquals("First", rows.get(1).getHeader());
    assertEquals("_4_1", rows.get(1).getAttribute("row.pk"));
    // The row with a stored row.pk comes back as UPDATE, and the row without one comes back as
    // ADD.
    assertEquals(GridAxis.Action.UPDATE, rows.get(1).getAction());
    assertEquals(GridAxis.Action.ADD, rows.get(0).getAction());
    assertEquals("Best", view.getColumnElements().get(2).getHeader());
    // The moved row still has a cell at column 2.
    assertNotNull(view.getCell(rows.get(0), view.getColumnElements().get(2)));
  }

  @Test
  public void evaluationGridMarksTheChosenLevel() throws Exception
  {
    RubricDefinition definition = rubric(Rubric.Type.NUMERIC);
    RubricCellEvaluation chosen = new RubricCellEvaluation();
    // _201_1 is the cell at row 0, level 1, which is worth 2 points.
    chosen.setRubricCellId(Id.valueOf(RubricCell.DATA_TYPE, "_201_1"));
    Map<Id, RubricCellEvaluation> evaluations = new HashMap<Id, RubricCellEvaluation>();
    // Evaluations are keyed by the row's id.
    evaluations.put(definition.getRowList().get(0).getId(), chosen);
    // The result's 4 is shown as the adjusted score beside the computed 2 of 9, together with the
    // feedback text.
    GridView view = RubricsEvaluationGridViewMarshaller.marshall(
        new RubricMemberResult(definition, evaluations, 4f, new FormattedText("Well argued", FormattedText.Type.PLAIN_TEXT)), "g");
    view.setIsReadOnly(true);
    String html = view.getHtml();
    assertTrue(html, html.contains("<td id=\"cellgr0c1\" class=\"rubricEvaluationCell selected\""));
    // Splitting on the marker and counting the gaps shows that exactly one cell is selected.
    assertEquals(html, 1, html.split("rubricEvaluationCell selected").length - 1);
    assertTrue(html, html.contains("Score: 2.0 of 9.0"));
    assertTrue(html, html.contains("Adjusted score: 4.0 of 9.0"));
    assertTrue(html, html.contains("Well argued"));
  }

  @Test
  public void submittedEvaluationReadsBackAsTheChosenCells() throws Exception
  {
    RubricDefinition definition = rubric(Rubric.Type.NUMERIC);
    // Uses a result with no evaluations, override or feedback.
    String html = RubricsEvaluationGridViewMarshaller.marshall(
        new RubricMemberResult(definition, null, null, null), "g").getHtml();
    // Chooses level 2 of criterion 1 through its radio and posts a comment that contains markup.
    MultipartRequest form = submit(html, "row.g.r1radio", "cellgr1c2", "gcomments", "Good <b>work</b>");
    RubricEvaluationGridView view = (RubricEvaluationGridView)RubricsEvaluationGridViewUnmarshaller
        .getInstance(evaluationFactory()).unmarshall(form, "g");
    // The comment comes back HTML-escaped.
    assertEquals("Good &lt;b&gt;work&lt;/b&gt;", view.getComments());
    assertTrue(((RubricEvaluationCell)view.getCell(1, 2)).getIsSelected());

    // One selection gives one evaluation, keyed by row id: row _11_1 maps to cell _212_1.
    Map<Id, RubricCellEvaluation> evaluations = RubricsEvaluationGridViewMarshaller.marshall(view);
    assertEquals(1, evaluations.size());
    RubricCellEvaluation evaluation = evaluations.get(Id.valueOf(RubricRow.DATA_TYPE, "_11_1"));
    assertEquals(Id.valueOf(RubricCell.DATA_TYPE, "_212_1"), evaluation.getRubricCellId());
  }

  @Test
  public void gradingGridGivesEachLevelItsShareOfThePointsPossible() throws Exception
  {
    // With 18 points possible, each level shows its points scaled by 18 over the rubric maximum 9,
    // plus a percent. For example, 1 point gives "2 (11.11%)" and 6 points give "12 (66.67%)".
    GridView view = RubricsGradingGridViewMarshaller.marshall(rubric(Rubric.Type.NUMERIC), "p", 18d);
    String html = view.getHtml();
    assertTrue(html, html.contains("data-points-possible=\"18.0\""));
    // The radio's value is the cell id, _212_1 for row 1, level 2.
    assertTrue(html, html.contains("<input type=\"radio\" name=\"rubricRow_2\" value=\"_212_1\"> <span class=\"description\">cell 12</span>"));
    assertTrue(html, html.contains(">2 (11.11%)</span>"));
    assertTrue(html, html.contains(">12 (66.67%)</span>"));
  }

  @Test
  public void gradingListOffersTheRangeUpToTheRubricsMaximum() throws Exception
  {
    // With no points possible given, the rubric maximum of 9 is used.
    GridView view = RubricsGradingListViewMarshaller.marshall(rubric(Rubric.Type.NUMERIC_RANGE), "p", null);
    String html = view.getHtml();
    assertTrue(html, html.contains("data-points-possible=\"9.0\""));
    assertTrue(html, html.contains("<span class=\"levelHeader\">Level 2</span>"));
    // A range level lists each whole point from the start of its range to its end, with that
    // point's fraction of 9; e.g. 1 gives 0.111 and 11.11%.
    assertTrue(html, html.contains(">0 (0%)</span><span class=\"points\" data-percent=\"0.1111111111111111\">1 (11.11%)</span>"
                                   + "<span class=\"points\" data-percent=\"0.2222222222222222\">2 (22.22%)</span>"
                                   + "<span class=\"points\" data-percent=\"0.3333333333333333\">3 (33.33%)</span><div class=\"description\">cell 02</div>"));
  }

  @Test
  public void removedCriterionIsLeftOutAndWeightsAreSharedOut() throws Exception
  {
    String html = RubricsGridViewMarshaller.marshall(rubric(Rubric.Type.PERCENTAGE), "g").getHtml();
    // Deletes criterion 0 of a percentage rubric.
    MultipartRequest form = submit(html, "deleterow.row.g.r0", "true");
    GridView view = RubricsGridViewUnmarshaller.getInstance(rubricFactory()).unmarshall(form, "g");
    RubricDefinition definition = RubricsGridViewMarshaller.marshall(new Rubric("_3_1", "Essay", Rubric.Type.PERCENTAGE), view);
    assertEquals(1, definition.getRowList().size());
    assertEquals("Criterion 1", definition.getRowList().get(0).getLocalizedHeader());
    // The remaining criterion takes the whole 100 percent, and its best level keeps its 100
    // percent (2 times 50).
    assertEquals(100f, definition.getRowList().get(0).getPercentage(), 0f);
    assertEquals(100f, definition.getRubricCellByRowAndColumnIndex(0, 2).getPercentage(), 0f);
  }

  @Test
  public void postedRubricReadsBackKeptRemovedAndNewRowsAndKeptColumns() throws Exception
  {
    String html = RubricsGridViewMarshaller.marshall(rubric(Rubric.Type.NUMERIC), "g").getHtml();
    // Renames row 0, deletes row 1, and posts row.id.g as 3.
    MultipartRequest form = submit(html, "row.g.r0Edit", "Style", "deleterow.row.g.r1", "true", "row.id.g", "3");
    GridView view = RubricsGridViewUnmarshaller.getInstance(rubricFactory()).unmarshall(form, "g");
    List<Row> rows = view.getRowElements();
    assertEquals(GridAxis.Action.UPDATE, rows.get(0).getAction());
    assertEquals(GridAxis.Action.REMOVE, rows.get(1).getAction());
    // Row 0 comes back as UPDATE, row 1 as REMOVE, and a third row as ADD; every column comes back
    // as UPDATE.
    assertEquals(GridAxis.Action.ADD, rows.get(2).getAction());
    for (Column column : view.getColumnElements())
    {
      assertEquals(GridAxis.Action.UPDATE, column.getAction());
    }
  }

  @Test
  public void pointsThatAreNoNumberAreRefused() throws Exception
  {
    String html = RubricsGridViewMarshaller.marshall(rubric(Rubric.Type.NUMERIC), "g").getHtml();
    MultipartRequest form = submit(html, "rowvaluecellgr0c1", "many");
    try
    {
      RubricsGridViewUnmarshaller.getInstance(rubricFactory()).unmarshall(form, "g");
      fail();
    }
    catch (NumberFormatException e)
    {
      // Points that are not a number make unmarshall throw NumberFormatException, and its message
      // names the posted text.
      assertEquals("No number: many", e.getMessage());
    }
  }
}
