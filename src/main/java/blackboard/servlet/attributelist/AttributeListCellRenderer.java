package blackboard.servlet.attributelist;

import blackboard.platform.attributelist.AttributeColumnDefinition;
import blackboard.platform.attributelist.AttributeListItem;

/**
 * Writes the html of one cell of an attribute list. Column tags name an implementation by class
 * (it needs a public constructor without arguments) or hand over an instance.
 */
public interface AttributeListCellRenderer
{
  /**
   * @param value the cell's value, or null
   * @param item the row
   * @param column the column
   * @return html of the cell
   */
  String renderCell(Object value, AttributeListItem item, AttributeColumnDefinition column);
}
