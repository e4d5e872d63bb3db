package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.renderer.ngui.container.BaseListContainerRendererDelegate;

/**
 * A list that draws rows with columns (an inventory or attribute list): the tags nested in it hand
 * it their action bar, list options and option element renderers, and ask it about the current
 * row. Plain context menus refuse to sit inside one, since list rows carry their own menus.
 */
public interface ListComponentRendererDelegate extends InventoryListComponentRendererDelegate, BaseListContainerRendererDelegate
{
  /**
   * @return whether the list is drawn without its interactive controls
   */
  public boolean isDisableInteractivity();
}
