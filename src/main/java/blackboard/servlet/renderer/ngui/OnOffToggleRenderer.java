/*
 * Renders an on/off toggle from page/onOffToggle.vm. It registers widget.js and the On and Off
 * labels from the common bundle for the client script, then passes the id, display-only flag,
 * state and titles. A non-empty onToggle script is trimmed and given a trailing semicolon before
 * it goes to the template.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renderer for the on/off toggle widget.
 *
 */
public class OnOffToggleRenderer extends BaseRenderer
{
  public OnOffToggleRenderer(String id, boolean displayOnly, Boolean isOn, String onTitle, String offTitle, String onToggle)
  {
    _id = id;
    _displayOnly = displayOnly;
    _isOn = isOn;
    _onTitle = onTitle;
    _offTitle = offTitle;
    _onToggle = onToggle;
  }

  @Override
  public void render(Writer w)
  {
    JspResourceIncludeUtil jriu = JspResourceIncludeUtil.getThreadInstance();

    jriu.addJsFile("/javascript/ngui/widget.js");
    jriu.addJsBundleMessage("action.on", BundleUtil.getMessage("common", "action.on"));
    jriu.addJsBundleMessage("action.off", BundleUtil.getMessage("common", "action.off"));

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/onOffToggle.vm");
    template.setParameter("id", _id);
    template.setParameter("displayOnly", _displayOnly);
    // isOn is a Boolean and is passed on unchanged, null included.
    template.setParameter("isOn", _isOn);
    template.setParameter("onTitle", _onTitle);
    template.setParameter("offTitle", _offTitle);
    if(StringUtil.notEmpty(_onToggle))
    {
      // Example: "doIt() " becomes "doIt();" while "go();" is kept; the field itself is changed,
      // so later renders see the trimmed script.
      if(!_onToggle.trim().endsWith(";"))
      {
        _onToggle = _onToggle.trim().concat(";");
      }

      template.setParameter("onToggle", _onToggle);
    }
    template.evaluate(w);
  }

  private String _id;
  private boolean _displayOnly;
  private Boolean _isOn;
  private String _onTitle;
  private String _offTitle;
  private String _onToggle;
}
