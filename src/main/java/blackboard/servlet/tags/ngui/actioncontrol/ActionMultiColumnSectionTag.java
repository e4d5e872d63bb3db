package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.servlet.data.ngui.ActionMenuItem;
import blackboard.servlet.data.ngui.ActionMenuItemGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 *  <code>ActionMultiColumnSectionTag</code> takes a group of action menu items
 *  and adds them to the parent <code>ActionMultiColumnTag</code>.
 *  A collection of sections are used by the parent tag to build the full set of multicolumn menu sections.
 */
public class ActionMultiColumnSectionTag extends SimpleTagSupport {

  /**
   * List of all items in the section.
   */
  private Collection<ActionMenuItem> _items = new ArrayList<ActionMenuItem>();

  /**
   * Heading label for the section.
   */
  private String _heading;

  /**
   * @param heading Sets the heading label for the section.
   */
  public void setHeading(String heading) {
    _heading = heading;
  }

  /**
   * Invoked when the end tag is found by the container.
   *
   * @throws JspException if the tag is not in the correct parent tag of the specified object type
   */
  public void doTag() throws JspException {
    try {
      ActionMultiColumnTag parent = (ActionMultiColumnTag) this.findAncestorWithClass(this, ActionMultiColumnTag.class);
      if (parent == null) {
        throw new JspException("ActionMultiColumnSectionTag must be in a ActionMultiColumnTag");
      }
      // The section's items become one group headed by the section heading; an empty section still
      // produces a group here, and the parent decides whether to keep it.
      parent.addItemGroup(new ActionMenuItemGroup(_heading, _items));
    }
    finally {
      // Reset runs even when the parent check throws, so no items leak into the next invocation.
      reset();
    }
  }

  /**
   * Resets the state of the tag to default.
   */
  public void reset() {
    _items = new ArrayList<ActionMenuItem>();
    _heading = null;
  }

  /**
   * Sets the tag items from the values of a map.
   *
   * @param itemsMap Map of items to set.
   */
  public void setItemsFromMap(Map<String, ActionMenuItem> itemsMap) {
    if (itemsMap != null) {
      if (!itemsMap.isEmpty()) {
        // Only the map values are used; their order follows the map's iteration order.
        setItems(itemsMap.values());
      }
    }
  }

  /**
   * Sets the menu items for this section from a list.
   *
   * @param itemsList The list of items to set.
   */
  public void setItems(Collection<ActionMenuItem> itemsList) {
    if (itemsList != null) {
      if (!itemsList.isEmpty()) {
        // Null or empty collections leave the current items unchanged, and a non-empty one is
        // stored by reference, not copied.
        _items = itemsList;
      }
    }
  }

}
