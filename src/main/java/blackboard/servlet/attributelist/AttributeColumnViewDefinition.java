package blackboard.servlet.attributelist;

import blackboard.platform.attributelist.AttributeColumnDefinition;
import blackboard.platform.attributelist.AttributeListItem;
import blackboard.platform.attributelist.AttributeListModel;

/**
 * A data column whose cells a cell renderer writes from the attribute values of the rows; its
 * header is the label of the attribute column.
 */
public class AttributeColumnViewDefinition extends ColumnViewDefinition
{
  private final AttributeColumnDefinition _column;
  private final AttributeListCellRenderer _renderer;

  /**
   * @param column the attribute column shown
   * @param renderer writes each cell
   */
  public AttributeColumnViewDefinition(String name, ColumnRegion region, AttributeColumnDefinition.LockType lockType,
                                       int position, AttributeColumnDefinition column,
                                       AttributeListCellRenderer renderer, ColumnViewProperties properties,
                                       boolean sortable)
  {
    super(name, column.getLabel(), region, lockType, position, properties, sortable);
    _column = column;
    _renderer = renderer;
  }

  @Override
  public String getCellHtml(AttributeListModel model, int rowIndex, int columnIndex)
  {
    AttributeListItem item = (AttributeListItem) model.getRows().get(rowIndex);
    return _renderer.renderCell(model.getCellValue(_column, rowIndex), item, _column);
  }
}
