package blackboard.servlet.data.treenav;

import java.util.List;

/**
 * A node of a navigation tree: its unique name, the label, icon, link, link target and tool tip
 * shown for it, extra attributes, and its child nodes in order.
 */
public interface TreeNode
{
  /**
   * @return the node's name, unique within its tree
   */
  String getName();

  /**
   * @param name the node's name, unique within its tree
   */
  void setName(String name);

  /**
   * @return the label shown
   */
  String getLabel();

  /**
   * @param label the label shown
   */
  void setLabel(String label);

  /**
   * @return the icon shown, or null for the tree's default
   */
  String getIconUrl();

  /**
   * @param iconUrl the icon shown, or null for the tree's default
   */
  void setIconUrl(String iconUrl);

  /**
   * @return the URL the node opens, or null
   */
  String getLink();

  /**
   * @param link the URL the node opens, or null
   */
  void setLink(String link);

  /**
   * @return the frame the link opens in, or null
   */
  String getTarget();

  /**
   * @param target the frame the link opens in, or null
   */
  void setTarget(String target);

  /**
   * @return the tool tip, or null
   */
  String getToolTip();

  /**
   * @param toolTip the tool tip, or null
   */
  void setToolTip(String toolTip);

  /**
   * Sets an extra attribute of the node.
   *
   * @param name the attribute's name
   * @param value its value
   */
  void setAttribute(String name, Object value);

  /**
   * @return the child nodes, in order (the list itself, not a copy)
   */
  List<TreeNode> getChildren();

  /**
   * @param child a node to add after the existing children
   */
  void addChild(TreeNode child);

  /**
   * @param children nodes to add after the existing children, in order
   */
  void addAllChildren(List<TreeNode> children);

  /**
   * Removes every child.
   */
  void removeAllChildren();
}
