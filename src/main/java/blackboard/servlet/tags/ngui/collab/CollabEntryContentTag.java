/*
 * Takes its buffered body as the main content of the enclosing CollabEntryTag, wrapped with the
 * optional CSS class in a CollabEntryContentRenderer; nothing is written here.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.servlet.renderer.ngui.collab.CollabEntryContentRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollabEntryContentTag extends BodyTagSupport
{
  public int doEndTag() throws JspException  
  {
    
    CollabEntryTag parent = (CollabEntryTag)findAncestorWithClass(this, CollabEntryTag.class);  
    // The ancestor check runs before the body is read, so a tag outside an entry fails without
    // touching its body.
    if (null == parent)  
      throw new JspException("CollabEntryContentTag:22 - collabEntryContent tags must be defined within collabEntry tags");

    
    //get content
    String body  = ( null == getBodyContent() ) ? "" : getBodyContent().getString();

    // An empty tag gives an empty string, never null, as the content.
    CollabEntryContentRenderer renderer = new CollabEntryContentRenderer(_cssClass, body);
    parent.setEntryContentRenderer(renderer);

    return super.doEndTag();  
  }

  public void setCssClass(String cssClass)
  {
    _cssClass = cssClass;
  }

  private String _cssClass;

  private static final long serialVersionUID = 1L;
  

}
