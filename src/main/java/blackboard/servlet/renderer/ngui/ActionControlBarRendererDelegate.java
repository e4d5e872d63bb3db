package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.ngui.actioncontrol.ActionControlBarRenderer;

/**
 * Implemented by an enclosing tag that takes over the rendering of an action control bar built by
 * a nested tag, so the bar appears where the enclosing tag puts it.
 */
public interface ActionControlBarRendererDelegate
{
  /**
   * Hands over the renderer of the action control bar.
   *
   * @param actionControlBarRenderer the action control bar renderer
   */
  void setActionControlBarRenderer(ActionControlBarRenderer actionControlBarRenderer);
}
