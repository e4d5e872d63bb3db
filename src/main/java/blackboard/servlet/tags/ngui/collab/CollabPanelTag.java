package blackboard.servlet.tags.ngui.collab;

import blackboard.servlet.renderer.ngui.collab.CollabPanelRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a content panel inside an enclosing collab tag.
 */
public class CollabPanelTag extends BodyTagSupport
{
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      // The body is read before the parent check; a tag used without a body gives an empty panel.
      String l_bodyContent = getBodyContent() == null ? "" : getBodyContent().getString();
      CollabTag l_parent = (CollabTag) findAncestorWithClass(this, CollabTag.class);
      if (null == l_parent)
      {
        throw new JspException( "CollabPanelTag:27 - collabPanel tags must be defined within collab tags" );
      }

      // A hidden panel writes nothing, yet reset still runs so the next reuse starts visible
      // again.
      if(_visible)
      {
        CollabPanelRenderer renderer = new CollabPanelRenderer(_id, _title, l_parent.getCssPrefix(), l_bodyContent);
        renderer.render(pageContext.getOut());
      }
    }
    catch ( IOException l_ex )
    {
      throw new JspException( "CollabPanelTag:42", l_ex );
    }
    finally
    {
      // Pooled tag instances keep attribute values between uses; clearing them here stops one
      // panel's id or title leaking into the next.
      reset();
    }

    return super.doEndTag();
  }

  /**
   * The id of the panel.
   *
   * @param id The id of the panel.
   */
  public void setPanelId(String id)
   {
     _id = id;
   }

   public void setTitle(String title)
   {
     _title = title;
   }

  public void setVisible(boolean visible)
  {
    _visible = visible;
  }

  private void reset()
  {
    _id = null;
    _title = null;
    _visible = true;
  }

  private String _id;
  private String _title;
  private boolean _visible = true;

  private static final long serialVersionUID = 2424929100862491524L;
}
