package blackboard.servlet.attributelist;

import blackboard.platform.attributelist.AttributeColumnDefinition;

import java.util.Map;

/**
 * A data column whose cells are written by the body of a column tag instead of a cell renderer;
 * its header is the label of the attribute column.
 */
public class InlineAttributeColumnViewDefinition extends InlineColumnViewDefinition
{
  /**
   * @param column the attribute column shown
   * @param cellValues the html registered by the body, by cell
   */
  public InlineAttributeColumnViewDefinition(String name, ColumnRegion region,
                                             AttributeColumnDefinition.LockType lockType, int position,
                                             AttributeColumnDefinition column, Map<CellIndex, String> cellValues,
                                             ColumnViewProperties properties, boolean sortable)
  {
    super(name, column.getLabel(), region, lockType, position, cellValues, properties, sortable);
  }
}
