package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.servlet.data.ngui.ActionMenuItem;
import blackboard.servlet.data.ngui.ActionMenuItemGroup;
import blackboard.servlet.data.ngui.ActionMultiColumn;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag <code>ActionMultiColumnTag</code> encapsulates the information
 * needed to create a multicolumn drop down menu.
 */
public class ActionMultiColumnTag extends BodyTagSupport {

  /**
   * Heading for the column.
   */
  private String _heading;

  /**
   * The list of item collections for the child sections to add to the column.
   */
  private Collection<ActionMenuItemGroup> _itemsGroups = new ArrayList<ActionMenuItemGroup>();

  /**
   * The name of a keyed menu item to use as a parent for subcolumns.
   */
  private String _accessMenuItem;

  /**
   * Max number of columns for subcolumn splitting.
   */
  private Integer _autoSplitMaxColumns;

  /**
   * Min number of items per column for subcolumn splitting.
   */
  private Integer _autoSplitMinPerColumn;

  /**
   * Invoked when the end tag is found by the container.
   *
   * @throws JspException if the tag is not in the correct parent tag of the
   * specified object type
   */
  public int doEndTag() throws JspException {
    try {
      ActionMultiColumnFlyoutTag parent = (ActionMultiColumnFlyoutTag) this.findAncestorWithClass(this, ActionMultiColumnFlyoutTag.class);
      if (parent == null) {
        throw new JspException("ActionMultiColumnTag must be in a ActionMultiColumnFlyoutTag");
      }
      // A column with no non-empty groups adds nothing to the flyout.
      if (!_itemsGroups.isEmpty()) {
        if (StringUtil.notEmpty(_accessMenuItem)) {
          // With an access item set, the items are not added as their own column; they are split
          // into subcolumns after the last existing column.
          addSubColumns(parent.getColumns());
        } else {
          parent.addColumn(new ActionMultiColumn(_itemsGroups, _heading, false));
        }
      }
    } finally {
      reset();
    }
    return EVAL_PAGE;
  }

  /**
   * Resets the state of the tag to default.
   */
  public void reset() {
    _heading = null;
    _accessMenuItem = null;
    _itemsGroups = new ArrayList<ActionMenuItemGroup>();
    _autoSplitMaxColumns = null;
    _autoSplitMinPerColumn = null;
  }

  /**
   * Sets the heading label for this column.
   *
   * @param heading The label for this column.
   */
  public void setHeading(String heading) {
    _heading = heading;
  }

  /**
   * Sets an item key to use to access a generated column to split the item list into.
   *
   * @param accessMenuItem The item to generate a column access menu item for.
   */
  public void setAccessMenuItem(String accessMenuItem) {
    _accessMenuItem = accessMenuItem;
  }

  /**
   * Sets the maximum number of columns to split the subcolumn into.
   *
   * @param autoSplitMaxColumns The maximum number of subcolumns to add to the multicolumn menu.
   */
  public void setAutoSplitMaxColumns(int autoSplitMaxColumns) {
    _autoSplitMaxColumns = autoSplitMaxColumns;
  }

  /**
   * Sets the minimum number of menu items for each subcolumn.
   *
   * @param autoSplitMinPerColumn The minimum number of menu items per subcolumn.
   */
  public void setAutoSplitMinPerColumn(int autoSplitMinPerColumn) {
    _autoSplitMinPerColumn = autoSplitMinPerColumn;
  }

  /**
   * Create a new action menu item group and set this as the tag items.
   *
   * @param itemsMap Map of items to set.
   */
  public void setItemsFromMap(Map<String, ActionMenuItem> itemsMap) {
    if (itemsMap != null) {
      if (!itemsMap.isEmpty()) {
        setItems(itemsMap.values());
      }
    }
  }

  /**
   * Add a new action menu item group from a list.
   *
   * @param itemsList The list of items to create the item group from.
   */
  public void setItems(Collection<ActionMenuItem> itemsList) {
    this.addItemGroup(new ActionMenuItemGroup(null, itemsList));
  }

  /**
   * Add a new action menu item group to this column.
   *
   * @param itemGroup The group of items to add.
   */
  public void addItemGroup(ActionMenuItemGroup itemGroup) {
    if (itemGroup != null) {
      //add the item group
      if (!itemGroup.isEmpty()) {
        _itemsGroups.add(itemGroup);
      }
    }
  }

  /**
   * Splits a list of items into subcolumns. The number of columns to split into is
   * based on a minimum number of items allowed in a column and a max number of columns.
   *
   * @param columns List of columns added to this multicolumn menu.
   */
  private void addSubColumns(List<ActionMultiColumn> columns) {
    List<ActionMenuItem> items = getItems();
    int numSubColumns = 1;

    if (_autoSplitMinPerColumn != null) {
      // Rounded-up division, for example 10 items at minimum 4 per column gives 3 subcolumns. A
      // minimum of zero would divide by zero.
      numSubColumns = intDiv(items.size(), _autoSplitMinPerColumn.intValue());
      // The maximum caps the count only when a minimum is also set; without a minimum there is
      // always one subcolumn.
      if (_autoSplitMaxColumns != null && _autoSplitMaxColumns.intValue() < numSubColumns) {
        // numSubColumns exceeds the max number allowed, reset to max allowed
        numSubColumns = _autoSplitMaxColumns.intValue();
        // drop columns that the rounded-up slice size would leave without items
        numSubColumns = intDiv(items.size(), intDiv(items.size(), numSubColumns));
      }
    }
    addSubColumns(columns, numSubColumns, items);
  }

  /**
   * Performs integer division, moving up to the next highest int when there is a remainder.
   *
   * @param dividend Dividend for division.
   * @param divisor The divisor.
   *
   * @return result of dividing and adding remainder bump.
   */
  private int intDiv(int dividend, int divisor) {
    int quotient = dividend / divisor;
    // Rounds up when a remainder exists, for example 10 / 4 gives 2, then 3.
    if (dividend > quotient * divisor) {
      // add one to move up to the next highest int
      quotient++;
    }
    return quotient;
  }

  /**
   * Creates separate columns for the list of items. The number of columns is
   * specified and the list of items evenly distributed.
   *
   * @param columns The list of columns for this multicolumn menu.
   * @param numSubColumns The number of subcolumns to split the items into.
   * @param items The list of items to divide.
   */
  private void addSubColumns(List<ActionMultiColumn> columns, int numSubColumns, List<ActionMenuItem> items) {
    // Assumes the flyout already holds at least one column; an empty list makes this index -1 and
    // throws.
    ActionMultiColumn lastColumn = columns.get(columns.size() - 1);
    Collection<ActionMenuItem> itemGroup = new ArrayList<ActionMenuItem>();

    // first add a column access item with dropdown of numSubcolumns
    itemGroup.add(new ActionMenuItem(_accessMenuItem, "#", "", Integer.valueOf(numSubColumns))); // add a column access item
    lastColumn.addItemGroups(new ActionMenuItemGroup(null, itemGroup));

    // The per-column size is at least the requested minimum. For example 10 items, minimum 4,
    // capped at 2 columns: ceil(10/2)=5 per column.
    int itemNumPerColumn = Math.max(intDiv(items.size(), numSubColumns)/* calculated */, (_autoSplitMinPerColumn != null ? _autoSplitMinPerColumn.intValue() : 0) /* min requested */);
    // Now create the new columns and add to the column list
    for (int i = 0; i < numSubColumns; i++) {
      Collection<ActionMenuItemGroup> itemsGroups = new ArrayList<ActionMenuItemGroup>();
      if (_autoSplitMinPerColumn == null) {
        // no specific min requested, so everything goes into a single column
        itemsGroups.add(new ActionMenuItemGroup(null, items));
      } else if (i < (numSubColumns - 1)) {
        // Earlier subcolumns take fixed-size slices, and the last takes the remainder.
        itemsGroups.add(new ActionMenuItemGroup(null, items.subList(i * itemNumPerColumn, (i + 1) * itemNumPerColumn)));
      } else {
        itemsGroups.add(new ActionMenuItemGroup(null, items.subList(i * itemNumPerColumn, items.size())));
      }
      // Subcolumns take the heading of the column they hang from, not this tag's heading.
      ActionMultiColumn subColumn = new ActionMultiColumn(itemsGroups, lastColumn.getHeading(), true);
      columns.add(subColumn);
    }
  }

  /**
   * Returns a flattened a list of all the groups of items in this column.
   *
   * @return The flattened list of items in this column.
   */
  private List<ActionMenuItem> getItems() {
    List<ActionMenuItem> items = new ArrayList<ActionMenuItem>();

    for (ActionMenuItemGroup itemGroup : _itemsGroups) {
      // Groups are flattened in insertion order; headings of the individual groups are lost in the
      // split.
      items.addAll(itemGroup.getItemsList());
    }
    return items;
  }
}
