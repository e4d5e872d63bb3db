/*
 * Takes its buffered body, or an empty string when there is none, and sets it as a StringRenderer
 * on the enclosing CollabTag as the left column; nothing is written here.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.servlet.renderer.StringRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollabLeftColumnTag extends BodyTagSupport
{

  @Override
  public int doEndTag() throws JspException
  {
    //get content
    String bodyContent = getBodyContent() == null ? "" : getBodyContent().getString(); 

    CollabTag parent = (CollabTag)findAncestorWithClass(this, CollabTag.class);  
    // A tag outside any CollabTag fails with a JspException after its body has been read.
    if (null == parent)  
      throw new JspException("CollabLeftColumnTag:27 - collabLeftColumn tags must be defined within collab tags");

    StringRenderer renderer = new StringRenderer(bodyContent);
    parent.setLeftColumnRenderer(renderer);

    return super.doEndTag();
  }

  private static final long serialVersionUID = 2424929100862491524L;
}
