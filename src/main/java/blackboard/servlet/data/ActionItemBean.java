package blackboard.servlet.data;

/**
 * A link of a classic action bar, with an optional image; a folder item is marked as such and the
 * active item (the page shown) is marked active.
 */
public class ActionItemBean extends ActionOption
{
  private final String _imgUrl;
  private final String _folder;
  private final boolean _active;

  /**
   * @param title label of the link
   * @param href link
   * @param imgUrl image shown before the label; may be null
   * @param target frame the link opens in; may be null
   * @param folder folder the item stands for; may be null
   * @param active whether the item is the one shown
   */
  public ActionItemBean(String title, String href, String imgUrl, String target, String folder, boolean active)
  {
    super(title, href, target);
    _imgUrl = imgUrl;
    _folder = folder;
    _active = active;
  }

  /**
   * @return image shown before the label, or null
   */
  public String getImgUrl()
  {
    return _imgUrl;
  }

  @Override
  public void render(StringBuilder html)
  {
    html.append("<li class=\"actionItem");
    if (_folder != null)
    {
      html.append(" folder");
    }
    if (_active)
    {
      html.append(" active");
    }
    html.append("\">");
    appendLink(html, getHref(), getTarget(), _imgUrl, getTitle());
    html.append("</li>");
  }
}
