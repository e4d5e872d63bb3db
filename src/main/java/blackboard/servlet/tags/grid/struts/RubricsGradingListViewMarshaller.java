/*
 * Builds the list-layout grading view of a rubric definition by binding the factory to the list
 * grading classes, with the plain Column class for columns, and delegating to createView.
 */
package blackboard.servlet.tags.grid.struts;

import blackboard.platform.rubric.common.RubricDefinition;
import blackboard.servlet.tags.grid.Column;
import blackboard.servlet.tags.grid.GridControlFactory;
import blackboard.servlet.tags.grid.GridView;
import blackboard.servlet.tags.grid.impl.RubricGradingBaseView;
import blackboard.servlet.tags.grid.impl.RubricGradingListCell;
import blackboard.servlet.tags.grid.impl.RubricGradingListRow;
import blackboard.servlet.tags.grid.impl.RubricGradingListView;

public class RubricsGradingListViewMarshaller extends RubricsGradingViewMarshaller
{
  public static GridView marshall(
      RubricDefinition rDefinition,
      String prefix,
      Double pointValue)
  {
    GridControlFactory factory = GridControlFactory.getInstance(
        RubricGradingListView.class, RubricGradingListRow.class, Column.class, RubricGradingListCell.class);
    // createView mutates rDefinition by normalizing it to pointValue, or to its maximum value when
    // pointValue is null.
    RubricGradingBaseView view = createView(rDefinition, prefix, pointValue, factory);
    
    return view;
  }
}
