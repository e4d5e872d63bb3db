package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * ContextMenuItemTag represents the individual items inside the ContextMenuTag
 *
 * The available attributes for ContextMenuItemTag are:
 * title (string)            - The title of the menu item menu link. Required
 * onClick (string)          - The onClick javascript event.
 * url (string)              - The URL of the resource that should be opened when the menu item is clicked or
 *                              the keyword *separator*. Required
 * target (string)           - The target window in which the resource specified by url should be opened.
 * toolTip (string           - Accessibility tooltip
 *
 * @see ContextMenuTag
 */
public class ContextMenuItemTag extends SimpleTagSupport
{
  protected String _title;
  protected String _url;
  protected String _id;
  protected String _toolTip;
  protected String _onClick;
  protected String _target;
  protected String _overwriteNavItem;

  protected String _cssClass;
  private Map<String, String> _extraAttrMap = new HashMap<String, String>();
  /**
   * Defaults to true so an item is added unless the page explicitly hides it.
   */
  protected boolean _showMenuItem = true;
  protected boolean _isLabel = false;

  public void doTag()
  {
    // Items register with the nearest enclosing menu tag; outside one the item is rejected.
    ContextMenuTag parent = (ContextMenuTag)findAncestorWithClass(this, ContextMenuTag.class);

    if(parent == null)
      throw new IllegalArgumentException("ContextMenuItemTag must be inside a ContextMenuTag");

    // Title and URL are checked even when showMenuItem is false, so a hidden item still needs
    // both.
    if(StringUtil.isEmpty(_title) || StringUtil.isEmpty(_url ))
    {
      throw new IllegalArgumentException("Title and URL attributes are required for the ContextMenuItemTag");
    }

    if(_showMenuItem)
    {
      // The extra attribute map is handed over by reference; reset replaces the field rather than
      // clearing it so the item keeps its own map.
      ContextMenuItem menuItem = new ContextMenuItem(_title, _url, _id, _toolTip, _onClick, _target, _overwriteNavItem,
                                                     _cssClass, _extraAttrMap, _isLabel);

      parent.addMenuItem(menuItem);
    }

    reset();
  }

  /**
   * Resets the fields to their defaults after each use; onClick and overwriteNavItem are left as
   * they were.
   */
  private void reset()
  {
    _id = null;
    _url = null;
    _title = null;
    _toolTip = null;
    _target = null;
    _cssClass = null;
    _extraAttrMap = new HashMap<String, String>();
    _showMenuItem = true;
    _isLabel = false;
  }

  // getters/setters

  public void setTitle(String title)
  {
    _title = title;
  }

  public void setUrl(String url)
  {
    _url = url;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public void setToolTip(String toolTip)
  {
    _toolTip = toolTip;
  }

  public void setOnClick(String onClick)
  {
    _onClick = onClick;
  }

  public void setTarget(String target)
  {
    _target = target;
  }

  public String getCssClass()
  {
    return _cssClass;
  }

  public void setCssClass(String cssClass)
  {
    _cssClass = cssClass;
  }

  public Map<String, String> getExtraAttrMap()
  {
    return _extraAttrMap;
  }

  public void setExtraAttrMap(Map<String, String> extraAttrMap)
  {
    _extraAttrMap = extraAttrMap;
  }

  public String getOverwriteNavItem()
  {
    return _overwriteNavItem;
  }

  public void setOverwriteNavItem(String overwriteNavItem)
  {
    _overwriteNavItem = overwriteNavItem;
  }

  public boolean getShowMenuItem()
  {
    return _showMenuItem;
  }

  public void setShowMenuItem(boolean showMenuItem)
  {
    _showMenuItem = showMenuItem;
  }

  public boolean getIsLabel()
  {
    return _isLabel;
  }

  public void setIsLabel(boolean isLabel)
  {
    _isLabel = isLabel;
  }
}
