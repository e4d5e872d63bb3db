/*
 * Builds a grading view from a rubric definition for both the grid and the list layouts.
 * createView normalizes the definition to a target point value and fills the view with points
 * possible, prefix, rubric id and a type code. It adds one row and one column per rubric row and
 * column, and one cell per pair. Each cell carries its description, column header, cell id and a
 * list of point/percent choices. Range types get one choice per range step with the middle one
 * preselected. Single-value types get one choice, and other types get none.
 */
package blackboard.servlet.tags.grid.struts;

import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricCell;
import blackboard.data.rubric.RubricColumn;
import blackboard.data.rubric.RubricRow;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.rubric.common.RubricDefinition;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.GridControlFactory;
import blackboard.servlet.tags.grid.Row;
import blackboard.servlet.tags.grid.impl.RubricGradingBaseView;
import blackboard.servlet.tags.grid.impl.RubricGradingCell;
import blackboard.servlet.tags.grid.impl.RubricGradingRow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RubricsGradingViewMarshaller
{
  
  /**
   * createView
   */
  protected static RubricGradingBaseView createView(RubricDefinition rDefinition, String prefix, Double pointValue,
    GridControlFactory factory)
  {    
    // Without a target, the rubric's own maximum is used. It goes through floatValue, so it
    // carries only float precision.
    if (pointValue == null)
    {
      pointValue = new Double(rDefinition.getMaxValue().floatValue());
    }
    // normalize rubric for target point value
    rDefinition.normalizeForTargetPointValue(pointValue);

    RubricGradingBaseView view = (RubricGradingBaseView) factory.createGridView();
    // This uses Double.toString, so a target of 10 is shown as "10.0".
    view.setPointsPossible(pointValue.toString());
    view.setPrefix(prefix);
    view.setIdentifier(rDefinition.getRubric().getId().toExternalString());

    // The codes are "Q" for percentage range, "R" for numeric range, "N" for numeric, "P" for
    // percentage and "T" for anything else.
    switch (rDefinition.getRubric().getType())
    {
      case PERCENTAGE_RANGE :
        view.setType("Q");
        break;
      case NUMERIC_RANGE :
        view.setType("R");
        break;
      case NUMERIC :
        view.setType("N");
        break;
      case PERCENTAGE :
        view.setType("P");
        break;
      default :
        view.setType("T");
        break;
    }

    List<RubricRow> rowList = rDefinition.getRowList();
    List<RubricColumn> columnList = rDefinition.getColumnList();
    
    // rows
    for (RubricRow rubricRow : rowList)
    {
      RubricGradingRow aRow = (RubricGradingRow) factory.createRow();
      aRow.setHeader(rubricRow.getLocalizedHeader());
      // The external rubric row id is kept on the grid row so that posted grades can be matched
      // back to rubric rows.
      aRow.setRubricRowId(rubricRow.getId().toExternalString());
      view.addRow(aRow);
    }

    // columns
    for (RubricColumn rubricColumn : columnList)
    {
      Column aColumn = factory.createColumn();
      aColumn.setHeader(rubricColumn.getLocalizedHeader());
      view.addColumn(aColumn);
    }

    // cells
    BbResourceBundle rubricsBundle = BundleManagerFactory.getInstance().getBundle(
        "rubrics");
    // The cell at (x, y) is taken by list index, while its grid row and column are found by
    // position further down.
    for (int x = 0; x < rowList.size(); x++)
    {
      RubricRow rubricRow = rowList.get(x);
      for (int y = 0; y < columnList.size(); y++)
      {
        RubricColumn rubricColumn = columnList.get(y);

        RubricCell rubricCell = rDefinition.getRubricCellByRowAndColumnIndex(x, y);
        RubricGradingCell aCell = (RubricGradingCell) factory.createCell();
        aCell.setDescription(rubricCell.getDescription());
        aCell.setHeader(rubricColumn.getLocalizedHeader());

        aCell.setRubricCellId(rubricCell.getId().toExternalString());

        List<Map<String, String>> pointPercentItems = new ArrayList<Map<String, String>>();

        Rubric.Type rubricType = rDefinition.getRubric().getType();
        switch (rubricType)
        {
          case PERCENTAGE_RANGE :
          case NUMERIC_RANGE :
            // The two lists are read in step with the same index, so the percent list must be at
            // least as long as the point list.
            List<BigDecimal> pointsRange = rubricCell.getNormalizedPointRange();
            List<BigDecimal> percentsRange = rubricCell.getWeightPercentRange();
            int rangeSize = pointsRange.size();
            if (rangeSize > 0)
            {
              // The default is the middle step. A range of 5 preselects index 2, and a range of 4
              // also preselects index 2, the upper of the two middle steps.
              int defaultSelected = rangeSize / 2;
              for (int i = 0; i < rangeSize; i++)
              {
                Map<String, String> percentRangeItem = new HashMap<String, String>();
                String pointDisplay = LocalizationUtil.formatNumberWithSpecifiedDigits(pointsRange.get(i).doubleValue(),
                    Integer.MAX_VALUE, 0, 2, 0);

                String percentDisplay = LocalizationUtil.formatNumberWithSpecifiedDigits(
                    percentsRange.get(i).doubleValue() * 100d, Integer.MAX_VALUE, 0, 2, 0);

                pointDisplay = rubricsBundle.getString("rubric.points.display", new String[]
                {pointDisplay, percentDisplay});

                percentRangeItem.put("pointDisplay", pointDisplay);
                // percentCalc keeps the unscaled fraction as plain text, so 0.25 stays "0.25".
                percentRangeItem.put("percentCalc", percentsRange.get(i).toPlainString());

                // set the default point value
                if (i == defaultSelected)
                {
                  percentRangeItem.put("selected", "true");
                }
                pointPercentItems.add(percentRangeItem);
              }
            }
            break;
          case NUMERIC :
          case PERCENTAGE :
            Map<String, String> item = new HashMap<String, String>();

            String pointDisplay = LocalizationUtil.formatNumberWithSpecifiedDigits(rubricCell.getNormalizedNumericPoints().doubleValue(),
                Integer.MAX_VALUE, 0, 2, 0);

            String percentDisplay = LocalizationUtil.formatNumberWithSpecifiedDigits(
                rubricCell.getWeightedPercent().doubleValue() * 100d, Integer.MAX_VALUE, 0, 2, 0);

            pointDisplay = rubricsBundle.getString("rubric.points.display", new String[]
            {pointDisplay, percentDisplay});
            item.put("pointDisplay", pointDisplay);
            item.put("percentCalc", rubricCell.getWeightedPercent().toPlainString());
            pointPercentItems.add(item);
            break;
          // Other rubric types get an empty choice list.
          default :
            break;
        }
        aCell.setPointPercentValues(pointPercentItems);

        // Positions are used as 0-based indexes into the view's rows and columns, which were added
        // in definition-list order above.
        Row aRow = (Row) view.getRowElements().get(rubricRow.getPosition().intValue());
        Column aColumn = (Column) view.getColumnElements().get(rubricColumn.getPosition().intValue());

        view.addCell(aRow, aColumn, aCell);
      }
    }

    return view;
  }
}
