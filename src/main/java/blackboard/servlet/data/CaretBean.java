package blackboard.servlet.data;

import java.util.List;

/**
 * One item of a caret list: a title (a link when it has an href), its icon, a description, the
 * sub group (column) it belongs to and child items listed under it. In edit mode an item may be
 * marked hidden, carry extras (its tool's application) and a title modifier written after its
 * title.
 */
public class CaretBean
{
  private String _internalHandle;
  private final String _title;
  private final String _description;
  private final String _href;
  private final String _target;
  private final String _icon;
  private final String _iconAlt;
  private final String _subGroup;
  private final List<CaretBean> _children;
  private String _titleModifier;
  private boolean _hidden;
  private String _extras;

  /**
   * An item without sub group or children.
   *
   * @see #CaretBean(String, String, String, String, String, String, String, List, String)
   */
  public CaretBean(String title, String description, String href, String target, String icon)
  {
    this(title, description, href, target, icon, null, null, null, null);
  }

  /**
   * An item with a decorative icon.
   *
   * @see #CaretBean(String, String, String, String, String, String, String, List, String)
   */
  public CaretBean(String title, String description, String href, String target, String icon, String subGroup,
                   List<CaretBean> children)
  {
    this(title, description, href, target, icon, null, subGroup, children, null);
  }

  /**
   * @param title title shown
   * @param description description (html) shown under the title, or null
   * @param href url the title links to; null for a title without a link
   * @param target window the link opens in, or null
   * @param icon url of the item's icon, or null
   * @param iconAlt alternative text of the icon; null for a decorative icon
   * @param subGroup name of the group (column) the item belongs to, or null
   * @param children items listed under this one, or null
   * @param titleModifier html written after the title, or null
   */
  public CaretBean(String title, String description, String href, String target, String icon, String iconAlt,
                   String subGroup, List<CaretBean> children, String titleModifier)
  {
    _title = title;
    _description = description;
    _href = href;
    _target = target;
    _icon = icon;
    _iconAlt = iconAlt;
    _subGroup = subGroup;
    _children = children;
    _titleModifier = titleModifier;
  }

  /**
   * @return title shown
   */
  public String getTitle()
  {
    return _title;
  }

  /**
   * @return description (html) shown under the title, or null
   */
  public String getDescription()
  {
    return _description;
  }

  /**
   * @return url the title links to, or null
   */
  public String getHref()
  {
    return _href;
  }

  /**
   * @return window the link opens in, or null
   */
  public String getTarget()
  {
    return _target;
  }

  /**
   * @return url of the item's icon, or null
   */
  public String getIcon()
  {
    return _icon;
  }

  /**
   * @return alternative text of the icon, or null
   */
  public String getIconAlt()
  {
    return _iconAlt;
  }

  /**
   * @return name of the group (column) the item belongs to, or null
   */
  public String getsubGroup()
  {
    return _subGroup;
  }

  /**
   * @return items listed under this one, or null
   */
  public List<CaretBean> getChildren()
  {
    return _children;
  }

  /**
   * @return html written after the title, or null
   */
  public String getTitleModifier()
  {
    return _titleModifier;
  }

  /**
   * @param titleModifier html written after the title
   */
  public void setTitleModifier(String titleModifier)
  {
    _titleModifier = titleModifier;
  }

  /**
   * @return whether the item's tool is hidden from students
   */
  public boolean isHidden()
  {
    return _hidden;
  }

  /**
   * @param hidden whether the item's tool is hidden from students
   */
  public void setHidden(boolean hidden)
  {
    _hidden = hidden;
  }

  /**
   * @return the extras of the item (its tool's application), or null
   */
  public String getExtras()
  {
    return _extras;
  }

  /**
   * @param extras the extras of the item (its tool's application)
   */
  public void setExtras(String extras)
  {
    _extras = extras;
  }

  /** @param internalHandle the handle of the navigation item it was made from */
  public void setInternalHandle(String internalHandle)
  {
    _internalHandle = internalHandle;
  }
}
