/*
 * Rebuilds a rubric evaluation grid from a multipart request. unmarshall lets the parent build the
 * grid, then stores the filtered comments parameter. The addCellElements override creates one
 * evaluation cell per row and column pair. It fills each cell from request parameters named after
 * the grid, row and column identifiers, and selects it when the row's radio value equals the
 * cell's element id. Instances are made only through getInstance.
 */
package blackboard.servlet.tags.grid.struts;

import blackboard.platform.filesystem.MultipartRequest;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.GridControlFactory;
import blackboard.servlet.tags.grid.GridView;
import blackboard.servlet.tags.grid.Row;
import blackboard.servlet.tags.grid.impl.RubricEvaluationCell;
import blackboard.servlet.tags.grid.impl.RubricEvaluationGridView;
import blackboard.servlet.tags.grid.impl.RubricGridView;
import blackboard.util.RequestUtil;
import blackboard.util.XSSUtil;

import java.util.List;

public final class RubricsEvaluationGridViewUnmarshaller extends RubricsGridViewUnmarshaller
{
  private RubricsEvaluationGridViewUnmarshaller(GridControlFactory factory)
  {
    super(factory);
  }
  
  /**
   * Returns a new unmarshaller on every call; none is cached.
   */
  public static GridViewUnmarshaller getInstance(GridControlFactory factory)
  {
    return new RubricsEvaluationGridViewUnmarshaller(factory);
  }

  @Override
  public GridView unmarshall(MultipartRequest req, String gridName)
  {
    // The cast holds only when the factory given to getInstance creates RubricEvaluationGridView
    // views.
    RubricEvaluationGridView view = (RubricEvaluationGridView) super.unmarshall(req, gridName);
    String commentsLabel = view.getIdentifier() + "comments";
    // The parameter name is the grid identifier plus "comments", so grid "g1" reads "g1comments".
    // The value is passed through XSSUtil.filter before it is stored.
    view.setComments(XSSUtil.filter(req.getParameter(commentsLabel), false));

    return view;
  }

  @Override
  protected void addCellElements(GridView grid, MultipartRequest req)
  {
    List<Row> rowList = grid.getRowElements();
    List<Column> colList = grid.getColumnElements();
    String param;
    boolean bool;

    for (Row row : rowList)
    {
      for (Column column : colList)
      {
        // For grid "g", row "r1" and column "c2", the names are "cellgr1c2" and
        // "rowvaluecellgr1c2".
        String descLabel = "cell" + grid.getIdentifier() + row.getIdentifier() + column.getIdentifier();
        String pointLabel = "rowvaluecell" + grid.getIdentifier() + row.getIdentifier() + column.getIdentifier();
        // There is one radio parameter per row, and its value is the element id of the chosen
        // cell.
        String selectionLabel = row.getElementId() + "radio";
        RubricEvaluationCell cell = (RubricEvaluationCell) _factory.createCell();

        // The cell is added to the grid before its fields are filled and before its element id is
        // compared.
        grid.addCell(row, column, cell);
        cell.setDescription(RequestUtil.getStringParameter(req, descLabel, ""));
        // Points are parsed only for numeric grids, and a missing parameter counts as "0".
        // Non-numeric text makes parseFloat throw NumberFormatException.
        if (((RubricGridView) grid).getIsNumeric())
          cell.setPointValue(Float.parseFloat(RequestUtil.getStringParameter(req, pointLabel, "0")));
        
        param = RequestUtil.getStringParameter(req, selectionLabel, "");
        // Only the cell whose element id equals the posted radio value is selected, so with
        // distinct ids at most one cell per row is selected.
        bool = param.equals(cell.getElementId());
        cell.setIsSelected(bool);
      }
    }
  }
}
