package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.servlet.data.ngui.ActionMultiColumn;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionMultiColumnFlyoutRenderer;
import blackboard.servlet.tags.ngui.SimpleActionControlBarComponentTag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag used to delineate a multicolumn flyout menu.
 */
public class ActionMultiColumnFlyoutTag extends BodyTagSupport {

  /**
   * List of columns in the menu.
   */
  private List<ActionMultiColumn> _columns = new ArrayList<ActionMultiColumn>();

  /**
   * Label for the drop down button that shows the menu.
   */
  private String _actionButtonLabel;

  /**
   * Identifier for the menu itself.
   */
  private String _menuId;

  @Override
  public int doEndTag() throws JspException {
    try {
      // The enclosing-bar check runs inside the try, so a misplaced tag still resets its state
      // before the exception leaves.
      assertContainedBySimpleActionControlBar();
      ActionMultiColumnFlyoutRenderer actionColumnMenuRenderer =
          new ActionMultiColumnFlyoutRenderer(_columns, _actionButtonLabel, _menuId);
      actionColumnMenuRenderer.render(this.pageContext.getOut());
    } catch (IOException e) {
      throw new JspException(e);
    }
    finally {
      // Reset in finally because containers may pool and reuse tag instances; without it columns
      // from one page use would carry into the next.
      reset();
    }
    return EVAL_PAGE;
  }

  private void assertContainedBySimpleActionControlBar() throws JspException {
    SimpleActionControlBarComponentTag parent = (SimpleActionControlBarComponentTag) this.findAncestorWithClass(this, SimpleActionControlBarComponentTag.class);
    if (parent == null) {
      throw new JspException("ActionMultiColumnFlyoutTag must be in a SimpleActionControlBarComponentTag");
    }
  }

  /**
   * Adds a column to the multicolumn menu.
   *
   * @param column The column to add.
   */
  public void addColumn(ActionMultiColumn column) {
    // Null columns and columns with no item groups are dropped silently, so the renderer never
    // sees either.
    if (column != null) {
      if (column.getItemGroups() != null) {
        _columns.add(column);
      }
    }
  }

  /**
   * Returns the list of columns for this menu.
   *
   * @return The list of columns for this menu.
   */
  public List<ActionMultiColumn> getColumns() {
    // Returns the live list, not a copy; child column tags append subcolumns to it directly.
    return _columns;
  }

  /**
   * Sets the label for the button that opens this menu.
   *
   * @param actionButtonLabel The label for the button that opens this menu.
   */
  public void setActionButtonLabel(String actionButtonLabel) {
    _actionButtonLabel = actionButtonLabel;
  }

  /**
   * Sets the id for this menu element.
   * @param menuId The id for this menu element.
   */
  public void setMenuId(String menuId) {
    _menuId = menuId;
  }

  /**
   * Resets state of the tag.
   */
  private void reset() {
    // A fresh list rather than clear(), since the renderer was handed the old list.
    _columns = new ArrayList<ActionMultiColumn>();
    _actionButtonLabel = null;
    _menuId = null;
  }
}
