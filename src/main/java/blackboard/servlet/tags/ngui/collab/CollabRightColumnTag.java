/*
 * Takes the tag's buffered body text and hands it to the nearest enclosing CollabTag as that tag's
 * right-column renderer, writing nothing itself. The parent renders later, in its own end tag.
 * Used outside a collab tag, it throws a JspException.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.servlet.renderer.StringRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Supplies its body content as the right column of the enclosing collab tag.
 */
public class CollabRightColumnTag extends BodyTagSupport
{
  @Override
  public int doEndTag() throws JspException
  {
    String l_bodyContent = getBodyContent() == null ? "" : getBodyContent().getString();
    CollabTag l_parent = (CollabTag) findAncestorWithClass(this, CollabTag.class);
    if (null == l_parent)
    {
      throw new JspException( "CollabRightColumnTag:27 - collabRightColumn tags must be defined within collab tags" );
    }

    StringRenderer renderer = new StringRenderer(l_bodyContent);
    // The body must be captured here, because the parent only reads the renderer when its own
    // doEndTag runs after this one.
    l_parent.setRightColumnRenderer(renderer);

    return super.doEndTag();
  }

  private static final long serialVersionUID = 2424929100862491524L;
}
