package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders ok button with the specified url.
 */
public class OkButtonRenderer
extends BaseRenderer
{
  //
  // Private fields
  //

  /** Url of button. */
  private String _buttonUrl;

  /** Button onclick. */
  private String _buttonOnClick;

  //
  // Constructor
  //
  /**
   * Creates new renderer.
   * 
   * @param buttonUrl Url of button
   * @param buttonOnclick Button onclick
   */
  public OkButtonRenderer(String buttonUrl, String buttonOnclick)
  {
    _buttonUrl     = buttonUrl;
    _buttonOnClick = buttonOnclick;
  }

  //
  // BaseRenderer methods
  //
  /**
   * Renders the content template and forwards it to writer.
   */
  @Override
  public void render(Writer writer)
  {
    RendererTemplate template =
      RendererTemplateFactory.getInstance().loadTemplate("page/okButton.vm");

    if (StringUtil.isEmpty(_buttonUrl))
      _buttonUrl = "#";
    template.setParameter("buttonUrl", _buttonUrl);
    template.setParameter("buttonOnClick", _buttonOnClick);
    template.evaluate(writer);
  }
}
