/*
 * Renders one detail block of a summary page, a title plus its section renderers, through one of
 * two templates. It extends the sub-TOC renderer and overrides its methods: it adds no TOC entry,
 * and its body comes from render.
 */
package blackboard.servlet.renderer.ngui.summary;

import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

public class SummaryDetailRenderer extends SummarySubTocRenderer
{

  public SummaryDetailRenderer(String title,
      List<SummaryDetailSectionRenderer> provided)
  {
    _title = title;
    _summaryDetailSectionRendererList = provided;
  }

  public void render(Writer out)
  {

    String templateName = "360view/detail.vm";
    // With the default of true the detail.vm template is used; after setAddToSubToc(false),
    // detailUnderToc.vm is used and the text given to setBackToTop is passed as well.
    if (!this._addToSubToc)
    {
      templateName = "360view/detailUnderToc.vm";
    }
    RendererTemplate template = RendererTemplateFactory.getInstance()
        .loadTemplate(templateName);
    template.setParameter("title", _title);
    template.setParameter("summaryDetailSectionRendererList",
        _summaryDetailSectionRendererList);
    if (!this._addToSubToc)
    {
      template.setParameter("toTop", _toTop);
    }
    template.evaluate(out);
  }

  public String renderToc() throws Exception
  {
    return "";
  }

  /**
   * Returns the string from the inherited no-argument render, so the body is the detail block
   * described above.
   */
  public String renderBody() throws Exception
  {
    return render();
  }

  public void setAddToSubToc(boolean addtoToc)
  {
    _addToSubToc = addtoToc;
  }

  public void setBackToTop(String totop)
  {
    _toTop = totop;
  }

  private boolean _addToSubToc = true;
  private String _toTop;

  private final String _title;
  private final List<SummaryDetailSectionRenderer> _summaryDetailSectionRendererList;
}
