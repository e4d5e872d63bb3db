package blackboard.servlet.data;

import java.util.List;

/**
 * A menu of a classic action bar: a label with an optional image that opens a list of links.
 */
public class ActionMenuBean extends ActionItemBean
{
  private final List<ActionOption> _menuItems;

  /**
   * @param title label of the menu
   * @param imgUrl image shown before the label; may be null
   * @param menuItems the links of the menu
   */
  public ActionMenuBean(String title, String imgUrl, List<ActionOption> menuItems)
  {
    super(title, null, imgUrl, null, null, false);
    _menuItems = menuItems;
  }

  @Override
  public void render(StringBuilder html)
  {
    html.append("<li class=\"actionMenu\">");
    appendLink(html, null, null, getImgUrl(), getTitle());
    html.append("<ul class=\"actionMenuItems\">");
    for (ActionOption item : _menuItems)
    {
      item.render(html);
    }
    html.append("</ul></li>");
  }
}
