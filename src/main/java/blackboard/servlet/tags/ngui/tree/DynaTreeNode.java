/*
 * Holds the properties of one tree node as a bean, with a getter and setter per field, and nests
 * nodes through a child list so a whole tree can be built from its roots down. DynaTreeTag puts a
 * list of these nodes under its "children" option and serializes it to JSON, so the getter names
 * shape the property names the page script receives.
 */
package blackboard.servlet.tags.ngui.tree;

import java.util.ArrayList;
import java.util.List;

public class DynaTreeNode
{
  String _title;
  String _tooltip;
  boolean _isFolder;
  String _href;
  String _icon;
  String _addClass;
  boolean _noLink;
  boolean _activate;
  boolean _focus;
  boolean _expand;
  boolean _select;
  boolean _hideCheckbox;
  boolean _unselectable;
  String _key;
  List<DynaTreeNode> _children;
  /**
   * Both constructors leave this at 0: the two-argument one sets it explicitly, and the
   * one-argument one keeps the int default.
   */
  private int _maxLength;
  
  /**
   * Leaves the key and every other text field null and every flag false.
   */
  public DynaTreeNode(String title)
  {
    this._title = title;
  }

  public DynaTreeNode(String title, String key)
  {
    this._title = title;
    this._key = key;
    this._maxLength = 0;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setTitle(String title)
  {
    this._title = title;
  }

  public String getTooltip()
  {
    return _tooltip;
  }

  public void setTooltip(String tooltip)
  {
    this._tooltip = tooltip;
  }

  /**
   * Uses get rather than is, so bean introspection reports the property as isFolder.
   */
  public boolean getIsFolder()
  {
    return _isFolder;
  }

  public void setIsFolder(boolean isFolder)
  {
    this._isFolder = isFolder;
  }

  public String getHref()
  {
    return _href;
  }

  public void setHref(String href)
  {
    this._href = href;
  }

  public String getIcon()
  {
    return _icon;
  }

  public void setIcon(String icon)
  {
    this._icon = icon;
  }

  public String getAddClass()
  {
    return _addClass;
  }

  public void setAddClass(String addClass)
  {
    this._addClass = addClass;
  }

  public boolean isNoLink()
  {
    return _noLink;
  }

  public void setNoLink(boolean noLink)
  {
    this._noLink = noLink;
  }

  public boolean isActivate()
  {
    return _activate;
  }

  public void setActivate(boolean activate)
  {
    this._activate = activate;
  }

  public boolean isFocus()
  {
    return _focus;
  }

  public void setFocus(boolean focus)
  {
    this._focus = focus;
  }

  public boolean isExpand()
  {
    return _expand;
  }

  public void setExpand(boolean expand)
  {
    this._expand = expand;
  }

  public boolean isSelect()
  {
    return _select;
  }

  public void setSelect(boolean select)
  {
    this._select = select;
  }

  public boolean isHideCheckbox()
  {
    return _hideCheckbox;
  }

  public void setHideCheckbox(boolean hideCheckbox)
  {
    this._hideCheckbox = hideCheckbox;
  }

  public boolean isUnselectable()
  {
    return _unselectable;
  }

  public void setUnselectable(boolean unselectable)
  {
    this._unselectable = unselectable;
  }

  /**
   * Returns null until addChild or setChildren runs, so callers must check for null before
   * iterating.
   */
  public List<DynaTreeNode> getChildren()
  {
    return _children;
  }

  /**
   * Keeps a reference to the given list, so later addChild calls append to the caller's list.
   * Unlike addChild, it leaves the folder flag unchanged.
   */
  public void setChildren(List<DynaTreeNode> children)
  {
    this._children = children;
  }

  public String getKey()
  {
    return _key;
  }

  public void setKey(String key)
  {
    this._key = key;
  }

  /**
   * Creates the child list on first use and then marks this node as a folder. Any node that gains
   * a child this way therefore reports getIsFolder as true.
   */
  public void addChild(DynaTreeNode dynaTreeNode)
  {
    if (null == _children)
    {
      _children = new ArrayList<DynaTreeNode>();
    }
    _isFolder = true;
    _children.add(dynaTreeNode);
  }

  public int getMaxLength()
  {
    return _maxLength;
  }

  public void setMaxLength(int maxLength)
  {
    this._maxLength = maxLength;
  }

}
