package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * This renderer takes several inputs and renders html for a portal page - that is, a page without
 * a header panel.
 */
public class PortalPageRenderer 
  extends BaseRenderer
{
  /**
   * Any of the optional fragments may be null or empty; those are simply not passed to the
   * template.
   */
  public PortalPageRenderer(String bodyHtml, String inlineReceiptHtml, String actionControlBarHtml, String pageTabsHtml)
  {
    _bodyHtml = bodyHtml;
    _inlineReceiptHtml = inlineReceiptHtml;
    _actionControlBarHtml = actionControlBarHtml;
    _pageTabsHtml = pageTabsHtml;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/portalPage.vm");

    // body content
    template.setParameter("bodyHtml", _bodyHtml);

    // inline receipt
    if(StringUtil.notEmpty(_inlineReceiptHtml))
    {
      template.setParameter("inlineReceiptHtml", _inlineReceiptHtml);
    }

    // action control bar
    if(StringUtil.notEmpty(_actionControlBarHtml))
    {
      template.setParameter("actionControlBarHtml", _actionControlBarHtml);
    }

    // tabs
    if(StringUtil.notEmpty(_pageTabsHtml))
    {
      template.setParameter("pageTabsHtml", _pageTabsHtml);
    }

    // push it out
    template.evaluate(w);
  }

  /**
   * Writes only the opening part of the page, so the caller can stream the body between
   * renderStart and renderEnd.
   */
  public void renderStart(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/portalPage-start.vm");
    
    // push it out
    template.evaluate(w);    
  }

  /**
   * Closes what renderStart opened; it must be called after renderStart on the same writer.
   */
  public void renderEnd(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/portalPage-end.vm");
    
    // push it out
    template.evaluate(w);    
  }

  private final String _bodyHtml;
  private final String _inlineReceiptHtml;
  private final String _actionControlBarHtml;
  private final String _pageTabsHtml;
}
