package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders a system administration page: the admin console's plug-in tabs above the receipt, action
 * bar and body. When the page is flushed, renderStart and renderEnd write the parts around the
 * streamed body, the tabs coming with the end.
 */
public class AdminConsolePageRenderer extends BaseRenderer
{
  private final String _bodyHtml;
  private final String _inlineReceiptHtml;
  private final String _actionControlBarHtml;
  private final String _pageTabsHtml;

  /**
   * Any of the pieces may be null or empty; those are not passed to the template.
   *
   * @param bodyHtml the page body
   * @param inlineReceiptHtml the inline receipt
   * @param actionControlBarHtml the action control bar
   * @param pageTabsHtml the plug-in tabs
   */
  public AdminConsolePageRenderer(String bodyHtml, String inlineReceiptHtml, String actionControlBarHtml, String pageTabsHtml)
  {
    _bodyHtml = bodyHtml;
    _inlineReceiptHtml = inlineReceiptHtml;
    _actionControlBarHtml = actionControlBarHtml;
    _pageTabsHtml = pageTabsHtml;
  }

  /** Writes the whole page from page/adminConsolePage.vm. */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/adminConsolePage.vm");
    template.setParameter("bodyHtml", _bodyHtml);
    setOptional(template);
    template.evaluate(w);
  }

  /** Writes the opening part of a flushed page. */
  public void renderStart(Writer w)
  {
    RendererTemplateFactory.getInstance().loadTemplate("page/adminConsolePage-start.vm").evaluate(w);
  }

  /** Writes the closing part of a flushed page, with the tabs. */
  public void renderEnd(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/adminConsolePage-end.vm");
    setOptional(template);
    template.evaluate(w);
  }

  private void setOptional(RendererTemplate template)
  {
    if (StringUtil.notEmpty(_inlineReceiptHtml))
    {
      template.setParameter("inlineReceiptHtml", _inlineReceiptHtml);
    }
    if (StringUtil.notEmpty(_actionControlBarHtml))
    {
      template.setParameter("actionControlBarHtml", _actionControlBarHtml);
    }
    if (StringUtil.notEmpty(_pageTabsHtml))
    {
      template.setParameter("pageTabsHtml", _pageTabsHtml);
    }
  }
}
