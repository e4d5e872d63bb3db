/*
 * Builds a default context-menu renderer from the inherited menu state and hands it to an
 * enclosing ContextMenuRendererDelegate instead of writing output itself. Any failure, including a
 * missing delegate, reaches the page as a JspException.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererDelegate;
import blackboard.servlet.renderer.ngui.ContextMenuRendererFactory;

import java.util.List;

import javax.servlet.jsp.JspException;

public class DelegateContextMenuTag extends ContextMenuTag
{
  public void doTag()
    throws JspException
  {
    try
    {
      ContextMenuRendererDelegate delegate = (ContextMenuRendererDelegate)RendererDelegateHelper.findRendererDelegate(this, ContextMenuRendererDelegate.class, false);

      if (delegate == null) {
        throw new IllegalArgumentException("DelegateContextMenu must be able to delegate rendering.");
      }
  
      ContextMenuRenderer renderer = initializeMenuRenderer(ContextMenuRendererFactory.Type.DEFAULT_CONTEXT_MENU);
  
      delegate.setContextMenuRenderer(renderer);
  
      reset();
    } catch (Exception e) {
      throw new JspException(e);
    }
  }

  /**
   * Stores the caller's list itself, not a copy, in the inherited _menuItems field that the menu
   * renderer is built from.
   */
  public void setMenuItems(List<ContextMenuItem> menuItems)
  {
    _menuItems = menuItems;
  }
}
