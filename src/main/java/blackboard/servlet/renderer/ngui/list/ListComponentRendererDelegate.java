package blackboard.servlet.renderer.ngui.list;

/**
 * A list tag that draws the context menus of its rows itself; a plain context menu tag must not be
 * used inside one.
 */
public interface ListComponentRendererDelegate
{
}
