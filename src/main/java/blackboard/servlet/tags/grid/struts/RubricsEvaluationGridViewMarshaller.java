/*
 * Converts between a stored rubric evaluation and an evaluation grid view. The first marshall
 * builds a RubricEvaluationGridView from a RubricMemberResult: localized labels, a type code, the
 * override value and comments, one grid row and column per rubric row and column, and one cell per
 * pair. A cell is marked selected when it is the cell saved in that row's evaluation. The second
 * marshall reads a posted grid back, skips removed rows and columns, and keeps the first selected
 * cell of each row as a RubricCellEvaluation keyed by row id.
 */
package blackboard.servlet.tags.grid.struts;

import blackboard.data.rubric.RubricCell;
import blackboard.data.rubric.RubricCellEvaluation;
import blackboard.data.rubric.RubricRow;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.rubric.common.RubricMemberResult;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.GridAxis;
import blackboard.servlet.tags.grid.GridControlFactory;
import blackboard.servlet.tags.grid.GridView;
import blackboard.servlet.tags.grid.Row;
import blackboard.servlet.tags.grid.impl.RubricColumn;
import blackboard.servlet.tags.grid.impl.RubricEvaluationCell;
import blackboard.servlet.tags.grid.impl.RubricEvaluationGridView;
import blackboard.servlet.tags.grid.impl.RubricEvaluationRow;
import blackboard.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RubricsEvaluationGridViewMarshaller
{
  public static GridView marshall(
      RubricMemberResult result,
      String gridIdentifier)
  { 
    // The factory is bound to the evaluation classes, so the view, row and cell it creates satisfy
    // the casts below.
    GridControlFactory factory = GridControlFactory.getInstance(
        RubricEvaluationGridView.class, RubricEvaluationRow.class, RubricColumn.class, RubricEvaluationCell.class);
    RubricEvaluationGridView view = (RubricEvaluationGridView) factory.createGridView();
    
    view.setIdentifier(gridIdentifier);
    view.setColumnLabel(LocalizationUtil.getBundleString("rubrics", "grid.column.label"));
    view.setRowLabel(LocalizationUtil.getBundleString("rubrics", "grid.row.label"));
    view.setAddColumnLabel(LocalizationUtil.getBundleString("rubrics", "grid.addcolumn.label"));
    view.setAddRowLabel(LocalizationUtil.getBundleString("rubrics", "grid.addrow.label"));
    view.setSummary(LocalizationUtil.getBundleString("rubrics", "grid.summary"));
    // "R" is for numeric range and "N" for numeric. Every other rubric type, percentage types
    // included, falls to "T".
    switch (result.getRubricDefinition().getRubric().getType())
    {
      case NUMERIC_RANGE :
        view.setType("R");
        break;
      case NUMERIC :
        view.setType("N");
        break;
      default :
        view.setType("T");
        break;
    }
    view.setOverrideValue(result.getOverrideValue());
    view.setCommentsFT(result.getComments());
    List<RubricRow> rowList = result.getRubricDefinition().getRowList();
    List<blackboard.data.rubric.RubricColumn> columnList = result.getRubricDefinition().getColumnList();

    // The rubric's external id rides on the view so that the posted form still names the rubric.
    view.setAttribute("rubric.pk", result.getRubricDefinition().getRubric().getId().toExternalString());
    
    for (RubricRow row : rowList)
    {
      Row gridRow = factory.createRow();
      gridRow.setHeader(row.getLocalizedHeader());
      // A row with a null position keeps whatever position the new grid row already has.
      if(row.getPosition() != null)
        gridRow.setPosition(row.getPosition().intValue()); 
      
      // Add other attributes
      if (row.getId() != Id.UNSET_ID)
      {
        // Key attributes are set only for rows whose id is not the UNSET_ID constant, so unsaved
        // rows carry no row.pk.
        gridRow.setAttribute("row.pk", row.getId().toExternalString());
        // This uses String.valueOf on the Integer position, so a null position is written as
        // "null".
        gridRow.setAttribute("row.pos", String.valueOf(row.getPosition()));
      }

      view.addRow(gridRow);
    }

    for (blackboard.data.rubric.RubricColumn column : columnList)
    {
      Column gridColumn = factory.createColumn();
      gridColumn.setHeader(column.getLocalizedHeader());
      // The column position is unboxed with no null check, so every rubric column must have a
      // position.
      gridColumn.setPosition(column.getPosition().intValue());

      // Add other attributes
      if (column.getId() != Id.UNSET_ID)
      {
        gridColumn.setAttribute("column.pk", column.getId().toExternalString());
        gridColumn.setAttribute("column.pos", String.valueOf(gridColumn.getPosition()));
      }

      view.addColumn(gridColumn);
    }
    
    // Get the cell evaluation
    Map<Id, RubricCellEvaluation> resultMap = result.getRowIdToCellEvaluationMap();
    // A missing map is treated as having no evaluations, so no cell gets marked selected.
    if (resultMap == null)
      resultMap = new HashMap<Id, RubricCellEvaluation>();

    for (int x = 0; x < rowList.size(); x++)
    {
      RubricRow rubricRow = rowList.get(x);
      // The lookup is by row id and is null when the row has no saved evaluation.
      RubricCellEvaluation cellEval = resultMap.get(rubricRow.getId());

      for (int y = 0; y < columnList.size(); y++)
      {
        blackboard.data.rubric.RubricColumn rubricColumn = columnList.get(y);
        // Cells are fetched by list index (x, y). The grid row and column below are instead
        // fetched by position, so positions must be valid 0-based indexes into the view's lists.
        // For example, position 2 picks the third grid row.
        RubricCell cell = result.getRubricDefinition().getRubricCellByRowAndColumnIndex(x, y);
        RubricEvaluationCell cellElement = (RubricEvaluationCell) factory.createCell();

        cellElement.setDescription(cell.getDescription());
        cellElement.setPointValue(cell.getNumericPoints());
        cellElement.setAttribute("cell.pk", cell.getId().toExternalString());
        cellElement.setAttribute("row.pk", rubricRow.getId().toExternalString());        
        
        Row row = (Row) view.getRowElements().get(rubricRow.getPosition().intValue());
        Column column = (Column) view.getColumnElements().get(rubricColumn.getPosition().intValue());
        
        // When the row has no evaluation, the cell's selection flag is left at its default.
        if(cellEval != null)
          cellElement.setIsSelected(cellEval.getRubricCellId().equals(cell.getId()));

        view.addCell(row, column, cellElement);
      }
    }

    return view;
  }
  
  public static Map<Id, RubricCellEvaluation> marshall(GridView view) throws PersistenceException
  {
    // The TreeMaps order rows and columns by ascending position. If two share a position, the
    // later one in the list replaces the earlier.
    Map<Integer, Row> rowMap = new TreeMap<Integer, Row>();
    Map<Integer, Column> columnMap = new TreeMap<Integer, Column>();

    // sort rows
    for (Row row : view.getRowElements())
    {
      // Rows and columns flagged for removal take no part in the result.
      if (row.getAction() == GridAxis.Action.REMOVE)
        continue;

      rowMap.put(row.getPosition(), row);
    }

    // sort column
    for (Column column : view.getColumnElements())
    {
      if (column.getAction() == GridAxis.Action.REMOVE)
        continue;

      columnMap.put(column.getPosition(), column);
    }
    
    Map<Id, RubricCellEvaluation> rowIdToCellEvaluation = new HashMap<Id, RubricCellEvaluation>();
    for (Map.Entry<Integer, Row> rowEntry : rowMap.entrySet())
    {
      Row row = rowEntry.getValue();

      for (Map.Entry<Integer, Column> colEntry : columnMap.entrySet())
      {
        Column column = colEntry.getValue();

        // The cast requires every cell in the posted grid to be a RubricEvaluationCell.
        RubricEvaluationCell cellElement = (RubricEvaluationCell) view.getCell(row, column);
        if (!cellElement.getIsSelected())
          continue;

        RubricCellEvaluation eval = new RubricCellEvaluation();
        
        // Each id is rebuilt only when its attribute is non-empty; otherwise the evaluation keeps
        // its default value.
        if (StringUtil.notEmpty(cellElement.getAttribute("eval.pk")))
          eval.setId(Id.generateId(RubricCellEvaluation.DATA_TYPE, cellElement.getAttribute("eval.pk")));

        if (StringUtil.notEmpty(cellElement.getAttribute("cell.pk")))
          eval.setRubricCellId(Id.generateId(RubricCell.DATA_TYPE, cellElement.getAttribute("cell.pk")));

        if (StringUtil.notEmpty(cellElement.getAttribute("row.pk")))
          eval.setRubricRowId(Id.generateId(RubricRow.DATA_TYPE, cellElement.getAttribute("row.pk")));
        // The result is keyed by row id. If two rows carry the same row.pk, the one with the
        // higher position overwrites the other.
        rowIdToCellEvaluation.put(eval.getRubricRowId(), eval);
        // Only the first selected cell in column-position order is kept per row, and any later
        // selected cells in that row are ignored.
        break;
      }
    }
    return rowIdToCellEvaluation;
  }
}
