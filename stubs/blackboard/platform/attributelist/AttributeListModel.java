package blackboard.platform.attributelist;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's AttributeListModel: the columns and rows of an attribute list.
 */
public class AttributeListModel
{
  private final List<AttributeColumnDefinition> _columns;
  private final List<AttributeListItem> _rows;

  /**
   * @param columns the columns
   * @param rows the rows
   */
  public AttributeListModel(List<AttributeColumnDefinition> columns, List<AttributeListItem> rows)
  {
    _columns = columns;
    _rows = new ArrayList<AttributeListItem>(rows);
  }

  /** @return the columns */
  public List<AttributeColumnDefinition> getColumns()
  {
    return _columns;
  }

  /** @return the rows, which callers may reorder */
  public List<AttributeListItem> getRows()
  {
    return _rows;
  }

  /** @return the number of rows */
  public int getSize()
  {
    return _rows.size();
  }

  /** @return the value of the column in the row at the index */
  public Object getCellValue(AttributeColumnDefinition column, int rowIndex)
  {
    return _rows.get(rowIndex).getValue(column.getColumnName());
  }
}
