package blackboard.servlet.renderer.ngui.collab;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * One entry of a collaboration tool (a blog or journal entry): its header, date, content and
 * footer (the comments), each given by a nested tag.
 */
public class CollabEntryRenderer extends BaseRenderer
{
  private final String _cssClass;
  private final Renderer _headerRenderer;
  private final Renderer _dateRenderer;
  private final Renderer _contentRenderer;
  private final Renderer _footerRenderer;

  /**
   * @param cssClass the CSS class of the entry, or null
   * @param headerRenderer the header, or null
   * @param dateRenderer the date, or null
   * @param contentRenderer the content, or null
   * @param footerRenderer the footer, or null
   */
  public CollabEntryRenderer(String cssClass, Renderer headerRenderer, Renderer dateRenderer, Renderer contentRenderer, Renderer footerRenderer)
  {
    _cssClass = cssClass;
    _headerRenderer = headerRenderer;
    _dateRenderer = dateRenderer;
    _contentRenderer = contentRenderer;
    _footerRenderer = footerRenderer;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collabEntry.vm");
    template.setParameter("cssClass", _cssClass);
    template.setParameter("header", renderedOrNull(_headerRenderer));
    template.setParameter("date", renderedOrNull(_dateRenderer));
    template.setParameter("content", renderedOrNull(_contentRenderer));
    template.setParameter("footer", renderedOrNull(_footerRenderer));
    template.evaluate(w);
  }

  /** @return what the renderer writes, or null for none */
  private static String renderedOrNull(Renderer renderer) throws IOException
  {
    return renderer == null ? null : renderer.render();
  }
}
