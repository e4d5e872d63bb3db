package blackboard.servlet.renderer.ngui.canvas;

/**
 * A canvas that collects the renderers of the items nested in it.
 */
public interface CanvasItemRendererDelegate
{
  /** Adds the renderer of an item, after those added before. */
  public void addCanvasItemRenderer(CanvasItemRenderer renderer);
}
