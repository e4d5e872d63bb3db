package blackboard.servlet.attributelist;

import blackboard.platform.attributelist.AttributeColumnDefinition;
import blackboard.platform.attributelist.AttributeListModel;

import java.util.Map;

/**
 * A column (a control column, such as check boxes or buttons) whose cells are the html the list
 * tag's body registered for each cell.
 */
public class InlineColumnViewDefinition extends ColumnViewDefinition implements InlineRenderer
{
  private final Map<CellIndex, String> _cellValues;

  /**
   * @param cellValues the html registered by the body, by cell; filled while the body runs
   */
  public InlineColumnViewDefinition(String name, String header, ColumnRegion region,
                                    AttributeColumnDefinition.LockType lockType, int position,
                                    Map<CellIndex, String> cellValues, ColumnViewProperties properties,
                                    boolean sortable)
  {
    super(name, header, region, lockType, position, properties, sortable);
    _cellValues = cellValues;
  }

  @Override
  public String getCellHtml(AttributeListModel model, int rowIndex, int columnIndex)
  {
    String value = _cellValues.get(new CellIndex(rowIndex, columnIndex));
    return value == null ? "" : value;
  }
}
