/*
 * Renders one titled section of a summary detail through the 360view/detailsection.vm template,
 * passing the title and body HTML exactly as the caller supplied them.
 */
package blackboard.servlet.renderer.ngui.summary;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

public class SummaryDetailSectionRenderer extends BaseRenderer
{

  public SummaryDetailSectionRenderer(String title, String bodyHtml)
  {
    _title = title;
    _bodyHtml = bodyHtml;
  }

  public void render(Writer writer)
  {
    RendererTemplate renderertemplate = RendererTemplateFactory.getInstance()
        .loadTemplate("360view/detailsection.vm");
    renderertemplate.setParameter("title", _title);
    renderertemplate.setParameter("bodyHtml", _bodyHtml);
    renderertemplate.evaluate(writer);
  }

  private final String _title;
  private final String _bodyHtml;
}
