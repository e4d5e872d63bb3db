package blackboard.servlet.renderer.ngui.collab;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * The legend of the panels of a collaboration page, holding the HTML of its body.
 */
public class CollabPanelLegendRenderer extends BaseRenderer
{
  private final String _cssPrefix;
  private final String _body;

  /**
   * @param cssPrefix the prefix of the CSS classes
   * @param body the body HTML
   */
  public CollabPanelLegendRenderer(String cssPrefix, String body)
  {
    _cssPrefix = cssPrefix;
    _body = body;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collabPanelLegend.vm");
    template.setParameter("cssPrefix", _cssPrefix);
    template.setParameter("body", _body);
    template.evaluate(w);
  }
}
