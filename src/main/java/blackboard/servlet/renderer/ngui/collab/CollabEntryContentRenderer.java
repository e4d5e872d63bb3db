package blackboard.servlet.renderer.ngui.collab;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * The content of a collaboration entry.
 */
public class CollabEntryContentRenderer extends BaseRenderer
{
  private final String _cssClass;
  private final String _body;

  /**
   * @param cssClass the CSS class, or null
   * @param body the content HTML
   */
  public CollabEntryContentRenderer(String cssClass, String body)
  {
    _cssClass = cssClass;
    _body = body;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collabEntryContent.vm");
    template.setParameter("cssClass", _cssClass);
    template.setParameter("body", _body);
    template.evaluate(w);
  }
}
