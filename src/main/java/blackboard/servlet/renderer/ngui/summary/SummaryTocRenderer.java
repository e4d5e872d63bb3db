/*
 * Renders one top-level item of a summary TOC as two strings, the TOC entry from 360view/toc.vm
 * and the body from 360view/tocbody.vm. Each is written into a StringWriter and returned, not
 * written out. Both templates get the same title, item number and list of sub-item renderers, so
 * the number passed to the constructor is what ties an entry to its body. The no-argument
 * constructor leaves the title and list null and the number 0.
 */
package blackboard.servlet.renderer.ngui.summary;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public class SummaryTocRenderer extends BaseRenderer
{

  public SummaryTocRenderer()
  {
  }

  public SummaryTocRenderer(String title, int ItemNum,
      List<SummarySubTocRenderer> provided)
  {
    _title = title;
    _subItemRendererList = provided;
    _itemNum = ItemNum;
  }

  public String getTitle()
  {
    return _title;
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.servlet.renderer.BaseRenderer#render(java.io.Writer)
   */
  public void render(Writer out)
  {

  }

  public String renderToc() throws Exception
  {

    RendererTemplate template = RendererTemplateFactory.getInstance()
        .loadTemplate("360view/toc.vm");
    template.setParameter("title", _title);
    template.setParameter("itemNum", _itemNum);
    // The template gets the sub-item renderer objects themselves, not their output.
    template.setParameter("subItemRendererList", _subItemRendererList);
    StringWriter sw = new StringWriter();
    template.evaluate(sw);
    return sw.toString();
  }

  public String renderBody() throws Exception
  {
    RendererTemplate template = RendererTemplateFactory.getInstance()
        .loadTemplate("360view/tocbody.vm");
    template.setParameter("title", _title);
    template.setParameter("itemNum", _itemNum);
    template.setParameter("subItemRendererList", _subItemRendererList);
    StringWriter sw = new StringWriter();
    template.evaluate(sw);
    return sw.toString();
  }

  private String _title;
  private int _itemNum;
  private List<SummarySubTocRenderer> _subItemRendererList;

}
