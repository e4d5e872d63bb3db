/*
 * Builds grids with GridControlFactory from a view, row, column and cell class, and checks their
 * layout and the HTML from getHtml. The cases are identifiers and element ids, a read-only and an
 * editable rubric, an evaluation with selected levels and an override, and the grading grid and
 * list views. Every test works on an instructor page set up before it.
 */
package blackboard.servlet.tags.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;
import blackboard.servlet.tags.grid.impl.RubricCell;
import blackboard.servlet.tags.grid.impl.RubricColumn;
import blackboard.servlet.tags.grid.impl.RubricEvaluationCell;
import blackboard.servlet.tags.grid.impl.RubricEvaluationGridView;
import blackboard.servlet.tags.grid.impl.RubricEvaluationRow;
import blackboard.servlet.tags.grid.impl.RubricGradingCell;
import blackboard.servlet.tags.grid.impl.RubricGradingGridCell;
import blackboard.servlet.tags.grid.impl.RubricGradingGridColumn;
import blackboard.servlet.tags.grid.impl.RubricGradingGridRow;
import blackboard.servlet.tags.grid.impl.RubricGradingGridView;
import blackboard.servlet.tags.grid.impl.RubricGradingListCell;
import blackboard.servlet.tags.grid.impl.RubricGradingListRow;
import blackboard.servlet.tags.grid.impl.RubricGradingListView;
import blackboard.servlet.tags.grid.impl.RubricGridView;
import blackboard.servlet.tags.grid.impl.RubricRow;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class GridViewTest
{
  @Before
  public void setUp()
  {
    TestPages.pageFor("instructor");
  }

  /**
   * Makes a 2 by 3 grid of the given classes with id g and the given type. Each cell's points and
   * description are set in row-major order from 1 to 6, so row 0 holds 1, 2, 3 and row 1 holds 4,
   * 5, 6. Headers use each axis's getPosition, so their text follows the factory's numbering.
   */
  private static GridView rubric(Class<?> view, Class<?> row, Class<?> column, Class<?> cell, String type)
  {
    GridView grid = GridControlFactory.getInstance(view, row, column, cell).generateGridView(2, 3);
    grid.setIdentifier("g");
    ((RubricGridView)grid).setType(type);
    int n = 0;
    for (Row r : grid.getRowElements())
    {
      r.setHeader("Criterion " + r.getPosition());
      for (Column c : grid.getColumnElements())
      {
        c.setHeader("Level " + c.getPosition());
        RubricCell cell2 = (RubricCell)grid.getCell(r, c);
        // The pre-increment makes the first cell 1, not 0.
        cell2.setPointValue((float)++n);
        cell2.setDescription("cell " + n);
      }
    }
    return grid;
  }

  @Test
  public void factoryGivesEveryRowAndColumnACell()
  {
    GridView grid = GridControlFactory.getInstance(RubricGridView.class, RubricRow.class, RubricColumn.class,
                                                   RubricCell.class).generateGridView(2, 3);
    grid.setIdentifier("g");
    assertEquals(2, grid.getRowElements().size());
    assertEquals(3, grid.getColumnElements().size());
    // getCell takes a row index, then a column index. A cell's element id puts "cell" and the grid
    // id g before its identifier, and a row's element id is "row." plus the grid id plus the row
    // identifier.
    Cell cell = grid.getCell(1, 2);
    assertEquals("r1c2", cell.getIdentifier());
    assertEquals("cellgr1c2", cell.getElementId());
    assertEquals("row.g.r1", grid.getRowElements().get(1).getElementId());
  }

  @Test
  public void readOnlyRubricShowsEachCellWithItsPoints() throws Exception
  {
    GridView grid = rubric(RubricGridView.class, RubricRow.class, RubricColumn.class, RubricCell.class, "N");
    grid.setIsReadOnly(true);
    String html = grid.getHtml();
    for (int n = 1; n <= 6; n++)
    {
      // Points print with two decimals, e.g. 3 as "3.00".
      assertTrue(html, html.contains("<div class=\"rubricCellValue\" title=\"Points\">" + n + ".00</div><div class=\"rubricCellDescription\">cell " + n + "</div>"));
    }
    assertTrue(html, html.contains("id=\"cellgr1c2\""));
    assertTrue(html, html.contains("<th scope=\"col\" id=\"column.g.c0_header\""));
    // The maximum of 9.0 is the sum of each row's best level: 3 from row 0 plus 6 from row 1.
    assertTrue(html, html.contains("data-max-points=\"9.0\""));
    assertTrue(html, html.contains("Maximum score: <span id='gtotnum'>9.0</span>"));
  }

  @Test
  public void editableRubricOffersFieldsAndTemplates() throws Exception
  {
    GridView grid = rubric(RubricGridView.class, RubricRow.class, RubricColumn.class, RubricCell.class, "N");
    // A row attribute comes back as a hidden input named after the row's element id and the
    // attribute name, here row.g.r0.row.pk.
    grid.getRowElements().get(0).setAttribute("row.pk", "_4_1");
    String html = grid.getHtml();
    assertTrue(html, html.contains("name=\"rowvaluecellgr0c0\" value=\"1.00\""));
    assertTrue(html, html.contains("<textarea name='cellgr0c0'"));
    assertTrue(html, html.contains("<input type=\"hidden\" name=\"row.g.r0.row.pk\" value=\"_4_1\">"));
    // The editable view also embeds an HTML-escaped cell template that holds an @celementid@
    // placeholder.
    assertTrue(html, html.contains("name=\"g_cellTemplate\" value=\"&lt;td id=&quot;@celementid@&quot;"));
  }

  @Test
  public void evaluationScoresTheChosenLevels() throws Exception
  {
    RubricEvaluationGridView grid = (RubricEvaluationGridView)rubric(RubricEvaluationGridView.class,
        RubricEvaluationRow.class, RubricColumn.class, RubricEvaluationCell.class, "N");
    ((RubricEvaluationCell)grid.getCell(0, 1)).setIsSelected(true);
    ((RubricEvaluationCell)grid.getCell(1, 2)).setIsSelected(true);
    grid.setOverrideValue(7f);
    grid.setIsReadOnly(true);
    // Selected cells (0,1) and (1,2) hold 2 and 6 points, so the score is 8. The override of 7
    // appears as the adjusted score.
    assertEquals(8f, grid.getScoredPoints(), 0f);
    String html = grid.getHtml();
    assertTrue(html, html.contains("Score: 8.0 of 9.0"));
    assertTrue(html, html.contains("Adjusted score: 7.0 of 9.0"));
    assertTrue(html, html.contains("<td id=\"cellgr0c1\" class=\"rubricEvaluationCell selected\""));
  }

  @Test
  public void gradingGridAndListShowThePointsOfEachLevel() throws Exception
  {
    // Runs the same checks on the grading grid classes and the grading list classes; the list uses
    // the plain Column class.
    for (Class<?>[] kind : new Class<?>[][] {
        {RubricGradingGridView.class, RubricGradingGridRow.class, RubricGradingGridColumn.class, RubricGradingGridCell.class},
        {RubricGradingListView.class, RubricGradingListRow.class, Column.class, RubricGradingListCell.class}})
    {
      GridView grid = rubric(kind[0], kind[1], kind[2], kind[3], "N");
      RubricGradingCell cell = (RubricGradingCell)grid.getCell(0, 0);
      cell.setRubricCellId("_8_1");
      cell.setPointPercentValues(Collections.singletonList(Collections.singletonMap("pointDisplay", "3 (30%)")));
      grid.setIsReadOnly(true);
      String html = grid.getHtml();
      assertTrue(html, html.contains("id=\"rubricCell__8_1\""));
      // A view may show the point text in a div or in a span; either is accepted.
      assertTrue(html, html.contains("<div class=\"points\">3 (30%)</div>")
                       || html.contains("<span class=\"points\">3 (30%)</span>"));
      assertTrue(html, html.contains("Criterion 2"));
    }
  }
}
