package blackboard.servlet.renderer.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renderer for the lock/unlock toggle widget.
 *
 */
public class LockUnlockToggleRenderer extends BaseRenderer
{
  /**
   * Constructor
   * @param id a string to identify this button on the page onscreen
   * @param isLocked whether the toggle is locked when the widget is rendered
   * @param lockedTitle a string containing the title to be assigned to the 'lock' button
   * @param unlockedTitle a string containing the title to be assigned to the 'unlock' button
   * @param onToggle a string of javascript embedded in the lock/unlock functionality
   */
  public LockUnlockToggleRenderer(String id, Boolean isLocked, String lockedTitle, String unlockedTitle, String onToggle)
  {
    _id = id;
    _isLocked = isLocked;
    _lockedTitle = lockedTitle;
    _unlockedTitle = unlockedTitle;
    _onToggle = onToggle;
  }

  /**
   * Main rendering method
   */
  @Override
  public void render(Writer w)
  {
    JspResourceIncludeUtil jriu = JspResourceIncludeUtil.getThreadInstance();

    // The toggle widget needs this script on the page to work.
    jriu.addJsFile("/javascript/ngui/widget.js");

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/lockUnlockToggle.vm");
    // The locked state is a Boolean and may be null; it is passed to the template unchanged.
    template.setParameter("isLocked", _isLocked);
    template.setParameter("lockedTitle", _lockedTitle);
    template.setParameter("unlockedTitle", _unlockedTitle);
    template.setParameter("id", _id);
    // A null or empty script leaves the parameter unset, so the template gets no toggle handler.
    if(StringUtil.notEmpty(_onToggle))
    {
      //Make sure the onToggle script ends with a semicolon
      if(!_onToggle.trim().endsWith(";"))
      {
        _onToggle = _onToggle.trim().concat(";");
      }

      template.setParameter("onToggle", _onToggle);
    }

    template.evaluate(w);
  }

  private String _id;
  private String _lockedTitle;
  private String _unlockedTitle;
  private String _onToggle;
  private Boolean _isLocked;
}
