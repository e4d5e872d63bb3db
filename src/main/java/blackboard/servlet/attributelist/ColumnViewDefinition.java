package blackboard.servlet.attributelist;

import blackboard.platform.attributelist.AttributeColumnDefinition;
import blackboard.platform.attributelist.AttributeListModel;

/**
 * One column of an attribute list as laid out: its name, header, region (control columns before
 * or after the data columns), lock type and position (which order the columns), how it is shown
 * and whether it can be sorted on. Subclasses give the html of its cells.
 */
public abstract class ColumnViewDefinition
{
  /** Where a column stands: control columns first, then data, then trailing control columns. */
  public enum ColumnRegion
  {
    ControlStart, Data, ControlEnd
  }

  private final String _name;
  private final String _header;
  private final ColumnRegion _region;
  private final AttributeColumnDefinition.LockType _lockType;
  private final int _position;
  private final ColumnViewProperties _properties;
  private final boolean _sortable;

  /**
   * @param name name of the column
   * @param header header shown
   * @param region region of the column
   * @param lockType lock type of the column; null for control columns
   * @param position position among the columns of its region and lock type
   * @param properties how the column is shown
   * @param sortable whether the list can be sorted on this column
   */
  protected ColumnViewDefinition(String name, String header, ColumnRegion region,
                                 AttributeColumnDefinition.LockType lockType, int position,
                                 ColumnViewProperties properties, boolean sortable)
  {
    _name = name;
    _header = header;
    _region = region;
    _lockType = lockType;
    _position = position;
    _properties = properties;
    _sortable = sortable;
  }

  /**
   * @return name of the column
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @return header shown
   */
  public String getHeader()
  {
    return _header;
  }

  /**
   * @return region of the column
   */
  public ColumnRegion getRegion()
  {
    return _region;
  }

  /**
   * @return lock type of the column; null for control columns
   */
  public AttributeColumnDefinition.LockType getLockType()
  {
    return _lockType;
  }

  /**
   * @return position among the columns of its region and lock type
   */
  public int getPosition()
  {
    return _position;
  }

  /**
   * @return how the column is shown
   */
  public ColumnViewProperties getColumnProperties()
  {
    return _properties;
  }

  /**
   * @return whether the list can be sorted on this column
   */
  public boolean isSortable()
  {
    return _sortable;
  }

  /**
   * @param model the list's data
   * @param rowIndex row of the model
   * @param columnIndex index of this column in the layout
   * @return html of the cell
   */
  public abstract String getCellHtml(AttributeListModel model, int rowIndex, int columnIndex);
}
