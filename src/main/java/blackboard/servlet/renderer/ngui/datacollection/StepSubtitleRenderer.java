/*
 * Holds one subtitle string, set once at construction, and on each render call hands it to a
 * template that writes the markup to the given writer.
 */
package blackboard.servlet.renderer.ngui.datacollection;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders a subtitle inside a step through data-collection/stepSubtitle.vm.
 */
public class StepSubtitleRenderer extends BaseRenderer
{
  private final String _text;

  /**
   * @param text the subtitle
   */
  public StepSubtitleRenderer(String text)
  {
    _text = text;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("data-collection/stepSubtitle.vm");
    // The text is passed unchanged; this class neither escapes it nor checks it for null or empty.
    template.setParameter("text", _text);
    template.evaluate(w);
  }
}
