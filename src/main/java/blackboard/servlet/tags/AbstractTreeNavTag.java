package blackboard.servlet.tags;

import blackboard.platform.intl.JsResource;
import blackboard.servlet.data.treenav.TreeOptions;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * The common part of the navigation tree tags: the tree's name (its element id and script
 * object), the frame its links open in, its context menu, its style sheet, and the options a nested
 * tree options tag hands it.
 */
public abstract class AbstractTreeNavTag
  extends TagSupport
  implements TreeOptionsTagSupport
{
  private static final long serialVersionUID = 1L;

  private String _name;
  private String _target;
  private String _contextMenuName;
  private String _treeStyleSheet;
  private TreeOptions _treeOptions;

  /**
   * @return the tree's name: the id of its element and the name of its script object
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @param name the tree's name: the id of its element and the name of its script object
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * @return the frame the nodes' links open in, or null
   */
  public String getTarget()
  {
    return _target;
  }

  /**
   * @param target the frame the nodes' links open in
   */
  public void setTarget(String target)
  {
    _target = target;
  }

  /**
   * @return the name of the tree's context menu (a tree nav menu on the page), or null
   */
  public String getContextMenuName()
  {
    return _contextMenuName;
  }

  /**
   * @param contextMenuName the name of the tree's context menu (a tree nav menu on the page)
   */
  public void setContextMenuName(String contextMenuName)
  {
    _contextMenuName = contextMenuName;
  }

  /**
   * @return the tree's style sheet, or null for the default one
   */
  public String getTreeStyleSheet()
  {
    return _treeStyleSheet;
  }

  /**
   * @param treeStyleSheet the tree's style sheet
   */
  public void setTreeStyleSheet(String treeStyleSheet)
  {
    _treeStyleSheet = treeStyleSheet;
  }

  /**
   * Takes the options of a nested tree options tag.
   *
   * @param opts the tree's options
   */
  @Override
  public void setTreeOptions(TreeOptions opts)
  {
    _treeOptions = opts;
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
   * @return the script statements that set the tree's options; empty when none were given
   */
  protected String getTreeOptionsJS()
  {
    return _treeOptions == null ? "" : _treeOptions.toJavaScript(getName());
  }

  /**
   * @param s a text, or null
   * @return the text as a quoted script string, or the script's null
   */
  protected String jsString(String s)
  {
    return s == null ? "null" : "'" + JsResource.encode(s) + "'";
  }

  /**
   * Forgets the tree's attributes and options, so a reused handler starts clean.
   */
  protected void reset()
  {
    _name = null;
    _target = null;
    _contextMenuName = null;
    _treeStyleSheet = null;
    _treeOptions = null;
  }

  /** Forgets the tree's state when the container lets go of the handler. */
  @Override
  public void release()
  {
    super.release();
    reset();
  }
}
