/*
 * Renders a bar of submit buttons, with one primary button and optional secondary ones, through
 * page/genericSubmitButtons.vm. Each button id gets a prefix that tells the top and bottom copies
 * apart. The location chosen through setLocation decides which prefixes renderButtons will draw,
 * and both render overloads here use the bottom prefix. When thread resource includes are enabled,
 * each bar that is drawn also queues a page-load script call.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.GenericSubmitButton;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.datacollection.StepSubmitTag;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class GenericSubmitRenderer
  extends BaseRenderer
{
  public static final String PREFIX_TOP = "top_";
  public static final String PREFIX_BOTTOM = "bottom_";

  protected GenericSubmitButton _primaryButton;
  protected List<GenericSubmitButton> _secondaryButtons;

  /**
   * Defaults to both, so bars with either prefix are drawn unless setLocation narrows this.
   */
  protected StepSubmitTag.Location _location= StepSubmitTag.Location.both;

  public GenericSubmitRenderer(GenericSubmitButton primaryButton, List<GenericSubmitButton> secondaryButtonsList)
  {
    _primaryButton = primaryButton;
    _secondaryButtons = secondaryButtonsList;
  }

  public GenericSubmitRenderer(GenericSubmitButton primaryButton, GenericSubmitButton secondaryButton)
  {
    _primaryButton = primaryButton;
    // A null secondary button leaves the list null, and renderButtons then sets no
    // secondaryButtons parameter.
    if (null != secondaryButton)
    {
      _secondaryButtons = new ArrayList<GenericSubmitButton>();
      _secondaryButtons.add(secondaryButton);
    }
  }

  public void setLocation(StepSubmitTag.Location location)
  {
    _location = location;
  }

  @Override
  public void render(Writer w)
  {
    renderButtons(w, PREFIX_BOTTOM);
  }

  protected void renderButtons(Writer w, String buttonIdPrefix)
  {
    // Skips a bar whose prefix does not match the location. For example, with Location.top, a call
    // with PREFIX_BOTTOM, which both render methods make, writes nothing.
    if( (StepSubmitTag.Location.bottom.equals(_location) && PREFIX_TOP.equals(buttonIdPrefix)) ||
        (StepSubmitTag.Location.top.equals(_location) && PREFIX_BOTTOM.equals(buttonIdPrefix)))
    {
      return;
    }
    JspResourceIncludeUtil includeUtil = JspResourceIncludeUtil.getThreadInstance();
    if (includeUtil.isEnabled())
    {
      includeUtil.addOnLoadJsSnippet("page.util.initPinBottomSubmitStep();");
    }
    
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/page/genericSubmitButtons.vm");

    template.setParameter("buttonIdPrefix", buttonIdPrefix);
    template.setParameter("primaryButton", _primaryButton);
    // An empty list is treated the same as null.
    if(_secondaryButtons != null && _secondaryButtons.size() > 0)
    {
      template.setParameter("secondaryButtons", _secondaryButtons);
    }
    template.evaluate(w);
  }

  @Override
  public String render()
  {
    StringWriter sw = new StringWriter();
    renderButtons(sw, PREFIX_BOTTOM);
    return sw.toString();  
  }
}
