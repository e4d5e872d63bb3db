package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.util.List;
import java.io.Writer;

/**
 * Renders the alerts of a course (e.g. that it is closed to students) shown atop its pages; with
 * no alerts it renders nothing.
 */
public class AlertRenderer extends BaseRenderer
{
  private final List<String> _alerts;

  /**
   * @param alerts the alert messages (HTML), or null for none
   */
  public AlertRenderer(List<String> alerts)
  {
    _alerts = alerts;
  }

  @Override
  public void render(Writer w)
  {
    if (_alerts == null || _alerts.isEmpty())
    {
      return;
    }
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/alert.vm");
    template.setParameter("alerts", _alerts);
    template.evaluate(w);
  }
}
