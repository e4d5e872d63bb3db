package blackboard.servlet.renderer.ngui.collab;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * A titled panel of a collaboration page, holding the HTML of its body.
 */
public class CollabPanelRenderer extends BaseRenderer
{
  private final String _panelId;
  private final String _title;
  private final String _cssPrefix;
  private final String _body;

  /**
   * @param panelId the id of the panel, or null
   * @param title the title, or null
   * @param cssPrefix the prefix of the CSS classes
   * @param body the body HTML
   */
  public CollabPanelRenderer(String panelId, String title, String cssPrefix, String body)
  {
    _panelId = panelId;
    _title = title;
    _cssPrefix = cssPrefix;
    _body = body;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collabPanel.vm");
    template.setParameter("panelId", _panelId);
    template.setParameter("title", _title);
    template.setParameter("cssPrefix", _cssPrefix);
    template.setParameter("body", _body);
    template.evaluate(w);
  }
}
