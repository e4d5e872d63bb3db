package blackboard.servlet.data;

import java.util.List;

/**
 * A menu of a classic action bar: a label with an optional image that opens a list of links.
 */
public class ActionMenuBean extends ActionOption
{
  private final String _imgUrl;
  private final List<ActionOption> _menuItems;

  /**
   * @param title label of the menu
   * @param imgUrl image shown before the label; may be null
   * @param menuItems the links of the menu
   */
  public ActionMenuBean(String title, String imgUrl, List<ActionOption> menuItems)
  {
    super(title, null, null);
    _imgUrl = imgUrl;
    _menuItems = menuItems;
  }

  @Override
  public void render(StringBuilder html)
  {
    html.append("<li class=\"actionMenu\">");
    appendLink(html, null, null, _imgUrl, getTitle());
    html.append("<ul class=\"actionMenuItems\">");
    for (ActionOption item : _menuItems)
    {
      item.render(html);
    }
    html.append("</ul></li>");
  }
}
