package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.renderer.ngui.container.BaseListContainerRendererDelegate;

/**
 * What a list tag offers the tags nested in it (action bars, option elements, context menus,
 * check boxes): the list container's renderers and scripts, whether the current row shows a
 * check box or radio button, and whether the list's interactive parts are switched off.
 */
public interface ListComponentRendererDelegate extends BaseListContainerRendererDelegate,
    InventoryListComponentRendererDelegate
{
  /**
   * @return whether the list's interactive parts are switched off
   */
  boolean isDisableInteractivity();
}
