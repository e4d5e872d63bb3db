/*
 * Mutable holder for one palette action: an id, icon URL, tooltip text, link target, title, extra
 * HTML, a list of dropdown ContextMenuItem entries, and active, primary and show-when-readonly
 * flags. Nothing is set at construction, so the strings and the list start null and the three
 * flags start false until their setters run.
 */
package blackboard.servlet.data.ngui;

import java.util.List;

public class PaletteActionItem
{
  private String _id;

  private String _iconUrl;

  private String _toolTipText;

  private String _href;

  private List<ContextMenuItem> _dropdownItems;

  private boolean _active;

  private boolean _primary;

  private boolean _showWhenReadonly;

  private String _extraHtml;

  private String _title;

  public String getId()
  {
    return _id;
  }

  public void setId(String id)
  {
    this._id = id;
  }

  public String getIconUrl()
  {
    return _iconUrl;
  }

  public void setIconUrl(String iconUrl)
  {
    this._iconUrl = iconUrl;
  }

  public String getToolTipText()
  {
    return _toolTipText;
  }

  public void setToolTipText(String toolTipText)
  {
    this._toolTipText = toolTipText;
  }

  public String getHref()
  {
    return _href;
  }

  public void setHref(String href)
  {
    this._href = href;
  }

  public List<ContextMenuItem> getDropdownItems()
  {
    return _dropdownItems;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show through getDropdownItems.
   */
  public void setDropdownItems(List<ContextMenuItem> dropdownItems)
  {
    this._dropdownItems = dropdownItems;
  }

  public boolean isActive()
  {
    return _active;
  }

  public void setActive(boolean active)
  {
    this._active = active;
  }

  public boolean isPrimary()
  {
    return _primary;
  }

  public void setPrimary(boolean primary)
  {
    this._primary = primary;
  }

  public boolean isShowWhenReadonly()
  {
    return _showWhenReadonly;
  }

  public void setShowWhenReadonly(boolean showWhenReadonly)
  {
    this._showWhenReadonly = showWhenReadonly;
  }

  public String getExtraHtml()
  {
    return _extraHtml;
  }

  public void setExtraHtml(String extraHtml)
  {
    this._extraHtml = extraHtml;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setTitle(String title)
  {
    this._title = title;
  }
}
