package blackboard.servlet.data;

/**
 * One entry of a classic action bar (bbUI:actionBar): a link, a menu or a drop-down. Each kind
 * writes its own html into the bar.
 */
public abstract class ActionOption
{
  private final String _title;
  private final String _href;
  private final String _target;

  /**
   * @param title label of the entry
   * @param href link of the entry; may be null
   * @param target frame the link opens in; may be null
   */
  protected ActionOption(String title, String href, String target)
  {
    _title = title;
    _href = href;
    _target = target;
  }

  /**
   * @return label of the entry
   */
  public String getTitle()
  {
    return _title;
  }

  /**
   * @return link of the entry, or null
   */
  public String getHref()
  {
    return _href;
  }

  /**
   * @return frame the link opens in, or null
   */
  public String getTarget()
  {
    return _target;
  }

  /**
   * Appends the html of this entry to the bar.
   * @param html buffer of the bar's html
   */
  public abstract void render(StringBuilder html);

  /**
   * Appends a link to the given buffer; an image, when given, goes before the label.
   */
  protected static void appendLink(StringBuilder html, String href, String target, String imgUrl, String title)
  {
    html.append("<a href=\"").append(href == null ? "#" : href).append('"');
    if (target != null)
    {
      html.append(" target=\"").append(target).append('"');
    }
    html.append('>');
    if (imgUrl != null)
    {
      html.append("<img src=\"").append(imgUrl).append("\" alt=\"\">");
    }
    html.append(title == null ? "" : title).append("</a>");
  }
}
