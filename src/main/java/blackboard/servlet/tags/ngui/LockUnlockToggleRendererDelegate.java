package blackboard.servlet.tags.ngui;

import blackboard.servlet.renderer.ngui.LockUnlockToggleRenderer;

/**
  * This interface is implemented by tag handlers that wish to render an LockUnlockToggleRenderer.
  *
 */
public interface LockUnlockToggleRendererDelegate
{
  /**
   * Hands the implementing tag the lock/unlock toggle renderer to output.
   */
  void setLockUnlockToggleRenderer(LockUnlockToggleRenderer lockUnlockToggle);
}
