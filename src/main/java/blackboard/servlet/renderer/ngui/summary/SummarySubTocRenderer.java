/*
 * Renders one sub-item of a summary TOC as two strings: its TOC entry from 360view/subtoc.vm and
 * its body from 360view/subtocbody.vm, with the detail renderers from the constructor passed to
 * the body. A reference string built in renderToc and kept in a field links the two. So setItemNum
 * and setSubItemNum must be called before renderToc, and renderToc before renderBody.
 */
package blackboard.servlet.renderer.ngui.summary;

import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public class SummarySubTocRenderer extends SummaryTocRenderer
{

  public SummarySubTocRenderer()
  {

  }

  public SummarySubTocRenderer(String title,
      List<SummaryDetailRenderer> _provided, String totop)
  {
    _title = title;
    _toTop = totop;
    _summaryDetailRendererList = _provided;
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

  /**
   * The item and sub-item numbers take effect only at the next renderToc call, where they form the
   * reference shared with the body.
   */
  public void setItemNum(int ItemNum)
  {
    _itemNum = ItemNum;
  }

  public void setSubItemNum(int SubItemNum)
  {
    _subitemNum = SubItemNum;
  }

  public String renderToc() throws Exception
  {

    // For example, item 2 and sub-item 3 give "2_3"; numbers that were never set stay 0 and give
    // "0_0".
    subRef = String.valueOf(_itemNum) + "_" + String.valueOf(_subitemNum);
    RendererTemplate template = RendererTemplateFactory.getInstance()
        .loadTemplate("360view/subtoc.vm");
    template.setParameter("title", _title);
    template.setParameter("subRef", String.valueOf(subRef));
    StringWriter sw = new StringWriter();
    template.evaluate(sw);
    return sw.toString();
  }

  public String renderBody() throws Exception
  {
    RendererTemplate template = RendererTemplateFactory.getInstance()
        .loadTemplate("360view/subtocbody.vm");
    template.setParameter("title", _title);
    template.setParameter("toTop", _toTop);
    // subRef is assigned only in renderToc, so the body points at the same reference as the TOC
    // entry only if renderToc ran first.
    template.setParameter("subRef", String.valueOf(subRef));
    template.setParameter("summaryDetailRendererList",
        _summaryDetailRendererList);
    StringWriter sw = new StringWriter();
    template.evaluate(sw);
    return sw.toString();
  }

  private String _title;
  private int _itemNum;
  private int _subitemNum;
  private String _toTop;
  private String subRef;
  private List<SummaryDetailRenderer> _summaryDetailRendererList;

}
