package blackboard.servlet.data.ngui;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of a context menu: a link with its title, url, optional onclick script and target,
 * or a plain label when {@link #isLabel()} is true. The url "*separator*" stands for a separator
 * line.
 */
public class ContextMenuItem
{
  private String _title;
  private String _url;
  private String _id;
  private String _toolTip;
  private String _onClick;
  private String _target;
  private String _overwriteNavItem;
  private String _cssClass;
  private Map<String, String> _extraAttrMap = new HashMap<String, String>();
  private boolean _isLabel;

  /**
   * Creates an item with no values set; callers fill it in through the setters.
   */
  public ContextMenuItem()
  {
  }

  /**
   * Creates a link item with no target, css class or extra attributes.
   *
   * @param title the text shown for the item
   * @param url the url opened by the item
   * @param id the item id, used to order and identify items in the menu
   * @param toolTip the accessibility tooltip
   * @param onClick script run when the item is clicked
   */
  public ContextMenuItem(String title, String url, String id, String toolTip, String onClick)
  {
    this(title, url, id, toolTip, onClick, null, null, null, null, false);
  }

  /**
   * Creates an item with every value given.
   *
   * @param title the text shown for the item
   * @param url the url opened by the item
   * @param id the item id, used to order and identify items in the menu
   * @param toolTip the accessibility tooltip
   * @param onClick script run when the item is clicked
   * @param target the window the url opens in
   * @param overwriteNavItem navigation item this item stands in for
   * @param cssClass css classes of the item; "cmitem-hide" hides it
   * @param extraAttrMap extra html attributes of the item, by name; null means none
   * @param isLabel true for a label that is not a link
   */
  public ContextMenuItem(String title, String url, String id, String toolTip, String onClick, String target,
                         String overwriteNavItem, String cssClass, Map<String, String> extraAttrMap, boolean isLabel)
  {
    _title = title;
    _url = url;
    _id = id;
    _toolTip = toolTip;
    _onClick = onClick;
    _target = target;
    _overwriteNavItem = overwriteNavItem;
    _cssClass = cssClass;
    if (extraAttrMap != null)
    {
      _extraAttrMap = extraAttrMap;
    }
    _isLabel = isLabel;
  }

  /**
   * Copies another item, so the copy can be changed without touching the original. The extra
   * attribute map is copied too.
   *
   * @param other the item to copy
   */
  public ContextMenuItem(ContextMenuItem other)
  {
    this(other._title, other._url, other._id, other._toolTip, other._onClick, other._target, other._overwriteNavItem,
         other._cssClass, new HashMap<String, String>(other._extraAttrMap), other._isLabel);
  }

  /**
   * @return the text shown for the item
   */
  public String getTitle()
  {
    return _title;
  }

  /**
   * @param title the text shown for the item
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * @return the url opened by the item
   */
  public String getUrl()
  {
    return _url;
  }

  /**
   * @param url the url opened by the item
   */
  public void setUrl(String url)
  {
    _url = url;
  }

  /**
   * @return the item id
   */
  public String getId()
  {
    return _id;
  }

  /**
   * @param id the item id
   */
  public void setId(String id)
  {
    _id = id;
  }

  /**
   * @return the accessibility tooltip
   */
  public String getToolTip()
  {
    return _toolTip;
  }

  /**
   * @return script run when the item is clicked
   */
  public String getOnClick()
  {
    return _onClick;
  }

  /**
   * @param onClick script run when the item is clicked
   */
  public void setOnClick(String onClick)
  {
    _onClick = onClick;
  }

  /**
   * @return the window the url opens in
   */
  public String getTarget()
  {
    return _target;
  }

  /**
   * @return the navigation item this item stands in for, or null
   */
  public String getOverwriteNavItem()
  {
    return _overwriteNavItem;
  }

  /**
   * @return css classes of the item
   */
  public String getCssClass()
  {
    return _cssClass;
  }

  /**
   * @return extra html attributes of the item, by name; never null
   */
  public Map<String, String> getExtraAttrMap()
  {
    return _extraAttrMap;
  }

  /**
   * @return true when the item is a label rather than a link
   */
  public boolean isLabel()
  {
    return _isLabel;
  }
}
