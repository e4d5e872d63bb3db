package blackboard.servlet.renderer.ngui;

/**
 * Implemented by an enclosing page tag that takes over the rendering of the page parts built by
 * nested tags: the breadcrumb bar, the page header and the inline receipts.
 */
public interface BasePageComponentRendererDelegate
{
  /**
   * Hands over the renderer of the breadcrumb bar.
   *
   * @param breadcrumbBarRenderer the breadcrumb bar renderer
   */
  void setBreadcrumbBarRenderer(BreadcrumbBarRenderer breadcrumbBarRenderer);

  /**
   * Hands over the renderer of the page header.
   *
   * @param pageHeaderRenderer the page header renderer
   */
  void setPageHeaderRenderer(PageHeaderRenderer pageHeaderRenderer);

  /**
   * Hands over the renderer of the inline receipts.
   *
   * @param inlineReceiptRenderer the inline receipt renderer
   */
  void setInlineReceiptRenderer(InlineReceiptRenderer inlineReceiptRenderer);
}
