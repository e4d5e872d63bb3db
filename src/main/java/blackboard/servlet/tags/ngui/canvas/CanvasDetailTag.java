/*
 * Turns one title/value pair into an ItemDetail and appends it to the nearest enclosing
 * CanvasItemTag; a missing ancestor fails the page.
 */
package blackboard.servlet.tags.ngui.canvas;

import blackboard.servlet.data.ngui.ItemDetail;

import javax.servlet.jsp.tagext.SimpleTagSupport;

public class CanvasDetailTag extends SimpleTagSupport
{
  @Override
  public void doTag()
  {
    CanvasItemTag parentTag = (CanvasItemTag)findAncestorWithClass(this, CanvasItemTag.class);
    
    if(parentTag == null)
    {
      throw new IllegalArgumentException("Item detail tag must be in an canvas item tag");
    }
    
    ItemDetail detail = new ItemDetail(_title, _value);
    parentTag.addItemDetail(detail);
    
    // Clears both attributes so that a later use of this instance starts with null title and
    // value.
    reset();
  }; 

  
  private void reset()
  {
    _title = null;
    _value = null;
  }


  public void setTitle(String title)
  {
    _title = title;
  }


  public void setValue(String value)
  {
    _value = value;
  }


  private String _title;
  private String _value;

}
