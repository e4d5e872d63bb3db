/*
 * Marker interface that adds no members to the inventory list renderer delegate contract it
 * extends.
 */
package blackboard.servlet.tags.ngui.canvas;

import blackboard.servlet.renderer.ngui.list.BaseInventoryListComponentRendererDelegate;

public interface CanvasComponentRendererDelegate extends BaseInventoryListComponentRendererDelegate
{

}
