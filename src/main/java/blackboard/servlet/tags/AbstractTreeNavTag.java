package blackboard.servlet.tags;

import blackboard.servlet.data.treenav.TreeOptions;

import javax.servlet.jsp.tagext.TagSupport;
import blackboard.platform.intl.JsResource;

/**
 * Attributes shared by the navigation tree tags: the tree's name (its element id and script
 * object), the frame its links open in, the context menu of its nodes, its style sheet and the
 * options a nested tree options tag sets.
 */
public abstract class AbstractTreeNavTag extends TagSupport implements TreeOptionsTagSupport
{
  private static final long serialVersionUID = 1L;

  private String _name;
  private String _target;
  private String _contextMenuName;
  private String _treeStyleSheet;
  private TreeOptions _treeOptions;

  /**
   * @return name of the tree
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @param name name of the tree: id of its element and name of its script object
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * @return frame the node links open in, or null
   */
  public String getTarget()
  {
    return _target;
  }

  /**
   * @param target frame the node links open in
   */
  public void setTarget(String target)
  {
    _target = target;
  }

  /**
   * @return script name of the context menu of the nodes, or null
   */
  public String getContextMenuName()
  {
    return _contextMenuName;
  }

  /**
   * @param contextMenuName script name of the context menu of the nodes
   */
  public void setContextMenuName(String contextMenuName)
  {
    _contextMenuName = contextMenuName;
  }

  /**
   * @return style sheet of the tree, or null for the default one
   */
  public String getTreeStyleSheet()
  {
    return _treeStyleSheet;
  }

  /**
   * @param treeStyleSheet style sheet of the tree
   */
  public void setTreeStyleSheet(String treeStyleSheet)
  {
    _treeStyleSheet = treeStyleSheet;
  }

  @Override
  public void setTreeOptions(TreeOptions opts)
  {
    _treeOptions = opts;
  }

  /**
   * @return script setting the options of a nested tree options tag; empty without one
   */
  protected String getTreeOptionsJS()
  {
    return _treeOptions == null ? "" : _treeOptions.toJavaScript(_name);
  }

  /**
   * Clears the attributes so a pooled handler starts afresh.
   */
  protected void reset()
  {
    _name = null;
    _target = null;
    _contextMenuName = null;
    _treeStyleSheet = null;
    _treeOptions = null;
  }

  /**
   * Lets the body run, so nested tags (tree options, tree nodes) reach the tree.
   *
   * @return EVAL_BODY_INCLUDE
   */
  @Override
  public int doStartTag()
  {
    return EVAL_BODY_INCLUDE;
  }

  /**
   * @param s a text, or null
   * @return the text as a quoted script string, or the script's null
   */
  protected String jsString(String s)
  {
    return s == null ? "null" : "'" + JsResource.encode(s) + "'";
  }

  /** Forgets the tree's state when the container lets go of the handler. */
  @Override
  public void release()
  {
    super.release();
    reset();
  }
}
