package blackboard.servlet.tags.ngui.list;

import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererDelegate;
import blackboard.servlet.renderer.ngui.ContextMenuRendererFactory;
import blackboard.servlet.tags.ngui.ContextMenuTag;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * The context menu of a list row: built like a context menu (items in the body, or a dynamic menu)
 * and handed to the enclosing list, which shows it in the row.
 */
public class ListContextMenuTag extends ContextMenuTag
{
  @Override
  public void doTag() throws JspException
  {
    ContextMenuRendererDelegate list = RendererDelegateHelper.findRendererDelegate(this,
                                                                                  ContextMenuRendererDelegate.class,
                                                                                  false);
    if (list == null)
    {
      throw new JspException("ListContextMenuTag must be nested in a list tag.");
    }
    ContextMenuRenderer renderer;
    try
    {
      renderer = initializeMenuRenderer(ContextMenuRendererFactory.Type.INVENTORY_LIST_CONTEXT_MENU);
    }
    catch (IOException e)
    {
      throw new JspException(e);
    }
    if (renderer != null)
    {
      list.setContextMenuRenderer(renderer);
    }
    reset();
  }
}
