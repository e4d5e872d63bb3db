package blackboard.servlet.data.treenav;

import java.util.ArrayList;
import java.util.List;

/**
 * The context menu of a navigation tree: its items in order, a null entry standing for a separator,
 * and the script functions called when an item is clicked and when the menu is shown.
 */
public class ContextMenu
{
  private final List<MenuItem> _items = new ArrayList<MenuItem>();
  private String _menuOnClick;
  private String _menuOnShow;

  /**
   * One item of the menu.
   */
  public static class MenuItem
  {
    private final String _name;
    private final String _caption;
    private final String _url;
    private final String _iconUrl;
    private final String _handlerName;
    private final String _showHandlerName;

    MenuItem(String name, String caption, String url, String iconUrl, String handlerName, String showHandlerName)
    {
      _name = name;
      _caption = caption;
      _url = url;
      _iconUrl = iconUrl;
      _handlerName = handlerName;
      _showHandlerName = showHandlerName;
    }

    /**
     * @return the item's name, unique within the menu
     */
    public String getName()
    {
      return _name;
    }

    /**
     * @return the text shown
     */
    public String getCaption()
    {
      return _caption;
    }

    /**
     * @return the URL the item opens, or null
     */
    public String getUrl()
    {
      return _url;
    }

    /**
     * @return the item's icon, or null
     */
    public String getIconUrl()
    {
      return _iconUrl;
    }

    /**
     * @return the script function called when the item is clicked, or null
     */
    public String getHandlerName()
    {
      return _handlerName;
    }

    /**
     * @return the script function that tells whether the item is enabled for a node, or null
     */
    public String getShowHandlerName()
    {
      return _showHandlerName;
    }
  }

  /**
   * Adds an item after the existing ones.
   *
   * @param name the item's name
   * @param caption the text shown
   * @param url the URL it opens, or null
   * @param iconUrl its icon, or null
   * @param handlerName the script function called on a click, or null
   * @param showHandlerName the script function that tells whether it is enabled, or null
   */
  public void addMenuItem(String name, String caption, String url, String iconUrl, String handlerName,
                          String showHandlerName)
  {
    _items.add(new MenuItem(name, caption, url, iconUrl, handlerName, showHandlerName));
  }

  /**
   * Adds a separator after the existing items; it is listed as a null item.
   *
   * @param name the separator's name
   */
  public void addSeparator(String name)
  {
    _items.add(null);
  }

  /**
   * @return the items in order, null for each separator
   */
  public List<MenuItem> getItems()
  {
    return _items;
  }

  /**
   * @param functionName the script function called when an item is clicked
   */
  public void setMenuOnClick(String functionName)
  {
    _menuOnClick = functionName;
  }

  /**
   * @param functionName the script function called when the menu is shown
   */
  public void setMenuOnShow(String functionName)
  {
    _menuOnShow = functionName;
  }

  /**
   * @return the script function called when an item is clicked, or null
   */
  public String getMenuOnClick()
  {
    return _menuOnClick;
  }

  /**
   * @return the script function called when the menu is shown, or null
   */
  public String getMenuOnShow()
  {
    return _menuOnShow;
  }
}
