/*
 * Takes its buffered body as the date text of the enclosing CollabEntryTag, wrapped with the
 * optional CSS class in a CollabEntryDateRenderer that the parent writes out later.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.servlet.renderer.ngui.collab.CollabEntryDateRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollabEntryDateTag extends BodyTagSupport
{
  
  public int doEndTag() throws JspException  
  {
    CollabEntryTag parent = (CollabEntryTag)findAncestorWithClass(this, CollabEntryTag.class);  
    if (null == parent)  
      throw new JspException("CollabEntryDateTag:22 - collabEntryDate tags must be defined within collabEntry tags");

    //get date
    String body  = (null == getBodyContent()) ? "" : getBodyContent().getString();

    // A tag with no body passes an empty string, not null, as the date text.
    CollabEntryDateRenderer renderer = new CollabEntryDateRenderer(_cssClass, body);
    parent.setEntryDateRenderer(renderer);

    return super.doEndTag();
  }


  public void setCssClass(String cssClass)
  {
    _cssClass = cssClass;
  }

  private String _cssClass;

  private static final long serialVersionUID = 1L;
}
