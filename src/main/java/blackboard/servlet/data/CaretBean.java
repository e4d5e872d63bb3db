package blackboard.servlet.data;

import java.util.List;

/**
 * One caret of a caret list: a labelled link with its description, shown in a subgroup (column)
 * of the list, maybe with an icon and child carets.
 */
public class CaretBean
{
  private final String _label;
  private final String _description;
  private final String _href;
  private final String _target;
  private final String _icon;
  private final String _iconAltText;
  private final String _subGroup;
  private final List<CaretBean> _children;
  private String _internalHandle;
  private boolean _hidden;
  private String _extras;
  private String _titleModifier;

  /**
   * A caret with an icon and no subgroup.
   *
   * @param label the link text
   * @param description the text below the link
   * @param href the link, or null for none
   * @param target the window the link opens in, or null
   * @param icon the icon, or null
   */
  public CaretBean(String label, String description, String href, String target, String icon)
  {
    this(label, description, href, target, icon, null, null, null, null);
  }

  /**
   * A caret with an icon, a subgroup and child carets.
   *
   * @param subGroup the subgroup (column) it is shown in
   * @param children the child carets, or null
   */
  public CaretBean(String label, String description, String href, String target, String icon, String subGroup,
                   List<CaretBean> children)
  {
    this(label, description, href, target, icon, null, subGroup, children, null);
  }

  /**
   * A caret with every part.
   *
   * @param iconAltText the icon's alternative text, or null
   * @param internalHandle the handle of the navigation item it was made from, or null
   */
  public CaretBean(String label, String description, String href, String target, String icon, String iconAltText,
                   String subGroup, List<CaretBean> children, String internalHandle)
  {
    _label = label;
    _description = description;
    _href = href;
    _target = target;
    _icon = icon;
    _iconAltText = iconAltText;
    _subGroup = subGroup;
    _children = children;
    _internalHandle = internalHandle;
  }

  /** @return the link text */
  public String getLabel()
  {
    return _label;
  }

  /** @return the text below the link */
  public String getDescription()
  {
    return _description;
  }

  /** @return the link, or null */
  public String getHref()
  {
    return _href;
  }

  /** @return the window the link opens in, or null */
  public String getTarget()
  {
    return _target;
  }

  /** @return the subgroup (column) it is shown in, or null */
  public String getsubGroup()
  {
    return _subGroup;
  }

  /** @return the handle of the navigation item it was made from, or null */
  public String getInternalHandle()
  {
    return _internalHandle;
  }

  /** @param internalHandle the handle of the navigation item it was made from */
  public void setInternalHandle(String internalHandle)
  {
    _internalHandle = internalHandle;
  }

  /** @return whether the caret is hidden from students */
  public boolean isHidden()
  {
    return _hidden;
  }

  /** @param hidden whether the caret is hidden from students */
  public void setHidden(boolean hidden)
  {
    _hidden = hidden;
  }

  /** @return what the caret's item carries (its application), or null */
  public String getExtras()
  {
    return _extras;
  }

  /** @param extras what the caret's item carries (its application) */
  public void setExtras(String extras)
  {
    _extras = extras;
  }

  /** @param titleModifier HTML added to the caret's title in edit mode */
  public void setTitleModifier(String titleModifier)
  {
    _titleModifier = titleModifier;
  }
}
