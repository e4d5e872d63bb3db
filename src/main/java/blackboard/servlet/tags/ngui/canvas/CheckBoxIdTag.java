/*
 * JSP tag that must run inside a canvas item tag and hands its name and value attributes to that
 * ancestor as one checkbox id pair, then clears its own fields.
 */
package blackboard.servlet.tags.ngui.canvas;

import blackboard.base.NameValue;

import javax.servlet.jsp.tagext.SimpleTagSupport;

public class CheckBoxIdTag extends SimpleTagSupport
{
  private String _name;
  private String _value;

  public CheckBoxIdTag()
  {
  }

  public void doTag()
  {
    // findAncestorWithClass walks up through every enclosing tag, so the item tag need not be the
    // direct parent.
    CanvasItemTag parent = (CanvasItemTag) findAncestorWithClass(this, CanvasItemTag.class);
    // With no enclosing item tag the tag fails instead of silently dropping its values.
    if (parent == null)
      throw new IllegalArgumentException("CheckBoxIdTag must be in an Canvas Item tag");

    NameValue checkboxIdInfo = new NameValue(_name, _value);
    parent.setCheckBoxId(checkboxIdInfo);
    reset();
  }

  private void reset()
  {
    _name = null;
    _value = null;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public void setValue(String value)
  {
    _value = value;
  }
}
