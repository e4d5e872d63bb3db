package blackboard.servlet.data;

/**
 * One link of an action bar menu, or one option of an action bar drop-down.
 */
public class ActionMenuItemBean extends ActionOption
{
  /**
   * @param title label of the link
   * @param href link
   * @param target frame the link opens in; may be null
   */
  public ActionMenuItemBean(String title, String href, String target)
  {
    super(title, href, target);
  }

  @Override
  public void render(StringBuilder html)
  {
    html.append("<li>");
    appendLink(html, getHref(), getTarget(), null, getTitle());
    html.append("</li>");
  }
}
