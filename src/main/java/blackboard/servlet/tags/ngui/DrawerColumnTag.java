/*
 * Adds one named column to the enclosing DrawerTag, which collects columns and passes them to its
 * renderer at its end tag. The column tag must therefore sit inside a drawer tag and run before
 * the drawer ends.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.DrawerColumn;
import blackboard.util.StringUtil;

import javax.servlet.jsp.tagext.SimpleTagSupport;

public class DrawerColumnTag extends SimpleTagSupport
{
  private String _name;
  private String _label;
  private boolean _accessibilityLabelOnly = false;  

  public void doTag()
  {
    DrawerTag parent = (DrawerTag)findAncestorWithClass(this, DrawerTag.class);
    if (parent == null) {
      throw new IllegalArgumentException("DrawerColumn Tag must be inside Drawer Tag");
    }

    // Checked after the parent lookup, so a misplaced tag reports the missing drawer first even
    // when name is also empty.
    if (StringUtil.isEmpty(_name)) {
      throw new IllegalArgumentException("Name is a required attribute for the DrawerColumnTag");
    }

    parent.addDrawerColumn(new DrawerColumn(_name, _label, _accessibilityLabelOnly));

    reset();
  }

  /**
   * Clears the attributes so the next use of this instance starts with an empty name and label and
   * the flag off.
   */
  private void reset() {
    _label = "";
    _name = "";
    _accessibilityLabelOnly = false;
  }

  public void setName(String name) {
    _name = name;
  }

  public void setLabel(String label) {
    _label = label;
  }
  public boolean isAccessibilityLabelOnly()
  {
    return _accessibilityLabelOnly;
  }
  
  public void setAccessibilityLabelOnly(boolean accessibilityLabelOnly)
  {
    this._accessibilityLabelOnly = accessibilityLabelOnly;
  }
}
