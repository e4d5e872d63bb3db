/*
 * Acts as the container of one collab entry. The nested header, date, content and comments tags
 * end first and register their renderers through the setters. This tag's doEndTag then combines
 * them with the CSS class in a CollabEntryRenderer and writes the result to the page output. Any
 * part that no nested tag supplied is passed as null.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.collab.CollabEntryRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollabEntryTag extends BodyTagSupport
{
  public void setCssClass(String cssClass)
  {
    _cssClass = cssClass;
  }

  //set by the nested collabEntry* tags
  public void setEntryHeaderRenderer(Renderer entryHeaderRenderer)
  {
    _entryHeaderRenderer = entryHeaderRenderer;
  }

  public void setEntryContentRenderer(Renderer entryContentRenderer)
  {
    _entryContentRenderer = entryContentRenderer;
  }

  public void setEntryFooterRenderer(Renderer entryFooterRenderer)
  {
    _entryFooterRenderer = entryFooterRenderer;
  }

  public void setEntryDateRenderer(Renderer renderer)
  {
    _entryDateRenderer = renderer;
  }


  private void reset()
  {
    // The CSS class resets to an empty string, not null, unlike the renderer fields.
    _cssClass = "";
    _entryHeaderRenderer = null;
    _entryDateRenderer = null;
    _entryContentRenderer = null;
    _entryFooterRenderer = null;
  }


  public int doEndTag() throws JspException  
  {
    try
    {
      CollabEntryRenderer renderer = null;
      // Parts are passed in the order header, date, content, footer, which differs from the setter
      // order.
      renderer = new CollabEntryRenderer(_cssClass, _entryHeaderRenderer, _entryDateRenderer, 
                                         _entryContentRenderer, _entryFooterRenderer);

      // Rendering happens only here, after every nested tag has finished.
      renderer.render(this.pageContext.getOut());  
    }
    catch(IOException ex)
    {
      throw new JspException("CollabEntryTag:44", ex);
    }
    finally
    {
      // Reset runs in finally, so even after a write failure the next use of this handler carries
      // no renderers from this entry.
      reset();
    }

    return super.doEndTag();
  
  }

  private String _cssClass;
 
  /**
   * The renderers are transient and are left out of serialization.
   */
  private transient Renderer _entryHeaderRenderer;
  private transient Renderer _entryContentRenderer;
  private transient Renderer _entryFooterRenderer;
  private transient Renderer _entryDateRenderer;

  private static final long serialVersionUID = 1L;

}
