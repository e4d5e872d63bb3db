package blackboard.servlet.renderer.ngui.palette;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders a single button drawn like a palette, for a page that shows one button on its own
 * rather than a palette of items.
 */
public class ButtonPaletteRenderer extends BaseRenderer
{
  private final String _label;
  private final String _url;
  private final String _id;
  private final String _cssClass;
  private final String _onClick;

  /**
   * @param label the label of the button
   * @param url the URL the button goes to
   * @param id the element id of the button, or null
   * @param cssClass CSS classes added to the button, or null
   * @param onClick the script run when the button is clicked, or null
   */
  public ButtonPaletteRenderer(String label, String url, String id, String cssClass, String onClick)
  {
    _label = label;
    _url = url;
    _id = id;
    _cssClass = cssClass;
    _onClick = onClick;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("palette/buttonPalette.vm");
    template.setParameter("label", _label);
    template.setParameter("url", _url);
    template.setParameter("id", _id);
    template.setParameter("cssClass", _cssClass);
    template.setParameter("onClick", _onClick);
    template.evaluate(w);
  }
}
