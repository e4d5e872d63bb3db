package blackboard.servlet.data;

/**
 * One entry of a breadcrumb trail: the label shown, the link it points to (none for the current
 * page or for places the user cannot open), the frame the link opens in, and optional context
 * menu html shown next to the label.
 */
public class Breadcrumb
{
  private String _content;
  private String _href;
  private String _target;
  private String _contextMenuHtml;

  /**
   * @return the label shown for this breadcrumb
   */
  public String getContent()
  {
    return _content;
  }

  /**
   * @param content the label shown for this breadcrumb
   */
  public void setContent(String content)
  {
    _content = content;
  }

  /**
   * @return the link of this breadcrumb, or null when it is not linked
   */
  public String getHref()
  {
    return _href;
  }

  /**
   * @param href the link of this breadcrumb; null leaves the label unlinked
   */
  public void setHref(String href)
  {
    _href = href;
  }

  /**
   * @return the frame or window the link opens in, or null for the current one
   */
  public String getTarget()
  {
    return _target;
  }

  /**
   * @param target the frame or window the link opens in
   */
  public void setTarget(String target)
  {
    _target = target;
  }

  /**
   * @return html of the context menu attached to this breadcrumb, or null when there is none
   */
  public String getContextMenuHtml()
  {
    return _contextMenuHtml;
  }

  /**
   * @param contextMenuHtml html of the context menu attached to this breadcrumb
   */
  public void setContextMenuHtml(String contextMenuHtml)
  {
    _contextMenuHtml = contextMenuHtml;
  }
}
