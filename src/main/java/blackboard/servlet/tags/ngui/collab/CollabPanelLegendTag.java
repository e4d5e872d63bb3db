/*
 * Writes a panel legend straight to the page output at its end tag instead of handing a renderer
 * to the parent; the enclosing CollabTag is used only for its CSS prefix, which is passed to
 * CollabPanelLegendRenderer together with the buffered body.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.servlet.renderer.ngui.collab.CollabPanelLegendRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollabPanelLegendTag extends BodyTagSupport
{
  public int doEndTag() throws JspException
  {
    try
    {
      String bodyContent = "";
      if (null != getBodyContent())
      {
        bodyContent = getBodyContent().getString();
      }
  
      CollabTag parent = (CollabTag)findAncestorWithClass(this, CollabTag.class);  
      // Only IOException is caught below, so this JspException reaches the page unchanged.
      if (null == parent)  
        throw new JspException("CollabRightColumnTag:27 - collabPanelLegend tags must be defined within collab tags");
  
      CollabPanelLegendRenderer renderer = new CollabPanelLegendRenderer(parent.getCssPrefix(),bodyContent);
      renderer.render(this.pageContext.getOut());
    }
    catch(IOException ex)
    {
      // A failed write is wrapped in a JspException that keeps the cause.
      throw new JspException("CollabPanelLegendTag:32", ex);
    }
    
    return super.doEndTag();
  }

  private static final long serialVersionUID = 2424929100862491524L;
}
