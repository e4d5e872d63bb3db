package blackboard.servlet.renderer.ngui.canvas;

/**
 * A canvas item that holds the canvases nested in it.
 */
public interface CanvasRendererDelegate
{
  /** Adds the renderer of a nested canvas, after those added before. */
  public void addCanvasRenderer(CanvasRenderer renderer);
}
