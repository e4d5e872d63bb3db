package blackboard.servlet.data.ngui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One column of a multi-column flyout menu: its groups of items under a heading. A subcolumn is a
 * column opened from an item of the column before it rather than shown on its own.
 */
public class ActionMultiColumn
{
  private List<ActionMenuItemGroup> _itemGroups;
  private final String _heading;
  private final boolean _subColumn;

  /**
   * @param itemGroups the groups of items of the column, in display order
   * @param heading the heading of the column, or null for none
   * @param subColumn true when the column is opened from an item of the column before it
   */
  public ActionMultiColumn(Collection<ActionMenuItemGroup> itemGroups, String heading, boolean subColumn)
  {
    _itemGroups = (itemGroups == null) ? null : new ArrayList<ActionMenuItemGroup>(itemGroups);
    _heading = heading;
    _subColumn = subColumn;
  }

  /**
   * @return the groups of items of the column, in display order; null when it was given none
   */
  public List<ActionMenuItemGroup> getItemGroups()
  {
    return _itemGroups;
  }

  /**
   * Adds a group of items at the end of the column.
   *
   * @param itemGroup the group to add
   */
  public void addItemGroups(ActionMenuItemGroup itemGroup)
  {
    if (_itemGroups == null)
    {
      _itemGroups = new ArrayList<ActionMenuItemGroup>();
    }
    _itemGroups.add(itemGroup);
  }

  /**
   * @return the heading of the column, or null for none
   */
  public String getHeading()
  {
    return _heading;
  }

  /**
   * @return true when the column is opened from an item of the column before it
   */
  public boolean isSubColumn()
  {
    return _subColumn;
  }
}
