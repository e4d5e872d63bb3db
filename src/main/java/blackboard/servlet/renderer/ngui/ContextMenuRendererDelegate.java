package blackboard.servlet.renderer.ngui;

/**
 * Interface for any web components that require a context menu that
 * was externally generated.
 */
public interface ContextMenuRendererDelegate
{
  /**
   * Sets the menu for a web component
   */
  public void setContextMenuRenderer(ContextMenuRenderer contextMenuRenderer);
}
