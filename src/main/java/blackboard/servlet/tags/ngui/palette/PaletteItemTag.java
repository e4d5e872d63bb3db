package blackboard.servlet.tags.ngui.palette;

import blackboard.servlet.data.ngui.PaletteItem;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.palette.PaletteItemRendererDelegate;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag represents a palette item on a palette.
 *
 *
 * @see PaletteItemGroupTag
 */
public class PaletteItemTag
  extends BodyTagSupport
{
  // instance variables
  private String _id;
  private String _title;
  private String _className;

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag()
  {
    return EVAL_BODY_BUFFERED;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  public int doEndTag()
  {
    // collect up our values
    BodyContent bc = getBodyContent();
    String bodyContents = null;
    // A body is required; the check is for a missing body only, so an empty body is accepted.
    if (bc == null)
    {
      throw new IllegalArgumentException("Palette item must have a body");
    }

    bodyContents = bc.getString();
    // The nearest delegate wins, so an item inside a group goes to the group rather than to the
    // enclosing palette.
    PaletteItemRendererDelegate delegate = (PaletteItemRendererDelegate)
    RendererDelegateHelper.findRendererDelegate(
                                                this,
                                                PaletteItemRendererDelegate.class,
                                                false);

    if (delegate == null)
    {
      throw new IllegalArgumentException("PaletteItem must be in either a PaletteTag or a PaletteItemGroupTag");
    }

    // tell the delegate
    PaletteItem item = new PaletteItem();
    item.setId(_id);
    item.setTitle(_title);
    item.setClassName(_className);
    item.setBody(bodyContents);
    
    delegate.addItem(item);
    
    // Skipped when an exception is thrown above, so a failed item's attributes can carry over on a
    // reused instance.
    reset();
    
    return EVAL_PAGE;
  }

  private void reset()
  {
    _id = null;
    _title = null;
    _className = null;
  }

  /**
   * Sets the id of this item
   */
  public void setId(String id)
  {
    _id = id;
  }

  /**
   * Sets the tooltip or title for this item
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * Sets the css class name of this item.
   */
  public void setClassName(String className)
  {
    _className = className;
  }
}
