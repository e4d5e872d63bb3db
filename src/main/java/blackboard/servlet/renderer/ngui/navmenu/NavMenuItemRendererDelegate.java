package blackboard.servlet.renderer.ngui.navmenu;

/**
 * A navigation menu that collects the renderers of the items nested in it.
 */
public interface NavMenuItemRendererDelegate
{
  /** Adds the renderer of an item, after those added before. */
  public void addNavMenuItemRenderer(NavMenuItemRenderer renderer);
}
