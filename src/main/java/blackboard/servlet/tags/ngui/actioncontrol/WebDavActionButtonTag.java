/*
 * JSP action-button tag that adds a folder attribute, hands it to the renderer with the inherited
 * button fields, and clears it on reset.
 */
package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.servlet.renderer.ngui.actioncontrol.ActionButtonRenderer;

public class WebDavActionButtonTag extends ActionButtonTag
{
  private String _folder;

  public String getFolder()
  {
    return _folder;
  }

  public void setFolder(String folder)
  {
    _folder = folder;
  }

  protected ActionButtonRenderer initRenderer()
  {
    ActionButtonRenderer actionButtonRenderer = new ActionButtonRenderer(_title, _id, _iconUrl, _url, _target, _liCssClass, this._folder, _primary);
    return actionButtonRenderer;
  }

  protected void reset()
  {
    super.reset();
    // Cleared after the inherited reset, so a later use of this instance has no folder unless
    // setFolder is called again.
    _folder = null;
  }
}
