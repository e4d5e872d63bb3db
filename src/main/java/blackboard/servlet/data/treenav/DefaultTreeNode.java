/*
 * Keeps a navigation tree node's values in plain fields, its extra attributes in a map and its
 * children in an ordered list, with each interface method reading or writing one of them directly.
 * No check is made on any value, so null and duplicate names or children are stored as given.
 */
package blackboard.servlet.data.treenav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree node the tree tags build when no other implementation is named.
 */
public class DefaultTreeNode
  implements TreeNode
{
  private String _name;
  private String _label;
  private String _iconUrl;
  private String _link;
  private String _target;
  private String _toolTip;
  /**
   * Keyed by attribute name; setting a name again replaces its earlier value.
   */
  private final Map<String, Object> _attributes = new HashMap<String, Object>();
  /**
   * Children stay in the order added, and the same node may appear more than once.
   */
  private final List<TreeNode> _children = new ArrayList<TreeNode>();

  /** {@inheritDoc} */
  @Override
  public String getName()
  {
    return _name;
  }

  /** {@inheritDoc} */
  @Override
  public void setName(String name)
  {
    _name = name;
  }

  /** {@inheritDoc} */
  @Override
  public String getLabel()
  {
    return _label;
  }

  /** {@inheritDoc} */
  @Override
  public void setLabel(String label)
  {
    _label = label;
  }

  /** {@inheritDoc} */
  @Override
  public String getIconUrl()
  {
    return _iconUrl;
  }

  /** {@inheritDoc} */
  @Override
  public void setIconUrl(String iconUrl)
  {
    _iconUrl = iconUrl;
  }

  /** {@inheritDoc} */
  @Override
  public String getLink()
  {
    return _link;
  }

  /** {@inheritDoc} */
  @Override
  public void setLink(String link)
  {
    _link = link;
  }

  /** {@inheritDoc} */
  @Override
  public String getTarget()
  {
    return _target;
  }

  /** {@inheritDoc} */
  @Override
  public void setTarget(String target)
  {
    _target = target;
  }

  /** {@inheritDoc} */
  @Override
  public String getToolTip()
  {
    return _toolTip;
  }

  /** {@inheritDoc} */
  @Override
  public void setToolTip(String toolTip)
  {
    _toolTip = toolTip;
  }

  /** {@inheritDoc} */
  @Override
  public void setAttribute(String name, Object value)
  {
    _attributes.put(name, value);
  }

  /** {@inheritDoc} */
  @Override
  public List<TreeNode> getChildren()
  {
    // The live list is returned, so a caller's changes to it change this node's children.
    return _children;
  }

  /** {@inheritDoc} */
  @Override
  public void addChild(TreeNode child)
  {
    _children.add(child);
  }

  /** {@inheritDoc} */
  @Override
  public void addAllChildren(List<TreeNode> children)
  {
    // Appends in the given list's order; a null list throws NullPointerException.
    _children.addAll(children);
  }

  /** {@inheritDoc} */
  @Override
  public void removeAllChildren()
  {
    // Only this node's references are dropped; the removed nodes keep their own children.
    _children.clear();
  }
}
