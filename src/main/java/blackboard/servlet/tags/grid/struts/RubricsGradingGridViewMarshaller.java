/*
 * Builds the grid-layout grading view of a rubric definition by binding the factory to the grid
 * grading view, row, column and cell classes and delegating everything else to createView.
 */
package blackboard.servlet.tags.grid.struts;

import blackboard.platform.rubric.common.RubricDefinition;
import blackboard.servlet.tags.grid.GridControlFactory;
import blackboard.servlet.tags.grid.GridView;
import blackboard.servlet.tags.grid.impl.RubricGradingBaseView;
import blackboard.servlet.tags.grid.impl.RubricGradingGridCell;
import blackboard.servlet.tags.grid.impl.RubricGradingGridColumn;
import blackboard.servlet.tags.grid.impl.RubricGradingGridRow;
import blackboard.servlet.tags.grid.impl.RubricGradingGridView;

public class RubricsGradingGridViewMarshaller extends RubricsGradingViewMarshaller
{
  public static GridView marshall(
      RubricDefinition rDefinition,
      String prefix,
      Double pointValue)
  {
    GridControlFactory factory = GridControlFactory.getInstance(
        RubricGradingGridView.class, RubricGradingGridRow.class, RubricGradingGridColumn.class, RubricGradingGridCell.class);
    // A null pointValue makes createView use the rubric's maximum value. The definition passed in
    // is normalized in place.
    RubricGradingBaseView view = createView(rDefinition, prefix, pointValue, factory);
    
    return view;
  }
}
