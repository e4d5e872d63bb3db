package blackboard.servlet.data.ngui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group of action menu items under an optional heading: one section of a column of a
 * multi-column flyout.
 */
public class ActionMenuItemGroup
{
  private final String _heading;
  private final List<ActionMenuItem> _items;

  /**
   * @param heading the heading of the group, or null for none
   * @param items the items of the group, in display order; null for none
   */
  public ActionMenuItemGroup(String heading, Collection<ActionMenuItem> items)
  {
    _heading = heading;
    _items = (items == null) ? new ArrayList<ActionMenuItem>() : new ArrayList<ActionMenuItem>(items);
  }

  /**
   * @return the heading of the group, or null for none
   */
  public String getHeading()
  {
    return _heading;
  }

  /**
   * @return the items of the group, in display order
   */
  public List<ActionMenuItem> getItemsList()
  {
    return _items;
  }

  /**
   * @return true when the group holds no item
   */
  public boolean isEmpty()
  {
    return _items.isEmpty();
  }
}
