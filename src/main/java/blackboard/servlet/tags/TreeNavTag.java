/*
 * Renders a tree navigation widget when the tag ends, as a placeholder div, the tree stylesheet, a
 * guarded loader for the tree script, and an inline script. That script creates the tree object,
 * applies options, adds one entry per TreeNode depth-first and renders it. The root comes from
 * setVar or from setRootItem, which nested tags call; each call replaces the previous root. reset
 * clears both fields on setPageContext and release.
 */
package blackboard.servlet.tags;

import blackboard.platform.BbServiceManager;
import blackboard.servlet.data.treenav.TreeNode;
import blackboard.servlet.util.TagUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class TreeNavTag extends AbstractTreeNavTag
{
  /** The tag name for errors and logging */
  static final String TAG_NAME = TreeNavTag.class.getSimpleName();
  
  /** The root node of the rendered tree */
  private TreeNode _rootItem;
  
  /** The root node given through the var attribute - see setVar() */
  private TreeNode _var;
    
  /** The tree navigation item attribute key */
  public static final String TREENAV_ATTRIBUTE = "blackboard.servlet.tags.TreeNavTag";
  
  static final private long serialVersionUID = -597000099021162826L;
  
	@Override
	public void setPageContext(PageContext pc) {
    super.setPageContext(pc);
    // Clearing here means an instance reused for another page starts with no root instead of the
    // one it rendered last.
    reset();
  }
  
  @Override
  public int doEndTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      // The whole markup is built before anything is printed, so an exception in any builder
      // writes nothing to the page.
      StringBuffer html = new StringBuffer();
      html.append(getStartHtml());
      html.append(getTreeJs());
      html.append(getEndHtml());
      out.print(html);
      return EVAL_PAGE;
    }
    catch (Exception e)
    {
        BbServiceManager.getLogService().logError("Exception: ", e);
        // Any failure, including a missing root, is logged and then rethrown as a JspTagException
        // naming the tag.
        throw new JspTagException("Exception in " + TAG_NAME + ": " + e);
    }
  }
  
  private StringBuffer getStartHtml()
  {
    StringBuffer html = new StringBuffer();
    
    html.append("<div id='").append(getName()).append("'></div>");
    
    html.append("<link rel='StyleSheet' href='");
    // Falls back to the bundled stylesheet when no tree stylesheet is configured.
    html.append(null != getTreeStyleSheet() ? getTreeStyleSheet() : "/webapps/taglibs/interfaces/standard/taglib/nlsTree/nlstree.css");
    html.append("' type='text/css' />").append("\n");
    
    // Right-to-left locales get the extra rtol stylesheet after the tree stylesheet.
    if (!TagUtil.isLeftToRight())
      html.append("\n<LINK REL='STYLESHEET' TYPE='text/css' HREF=\"/ui/styles/rtol.css\" />").append("\n");
    
    html.append("<SCRIPT type=\"text/javascript\">");
    // The library script tag is written only while window.nlsTree is undefined, so several trees
    // on one page load it once; the escaped closing tag keeps this script block from ending early.
    html.append("if(window.nlsTree == null){");
    html.append("  document.write('");
    html.append("<SCRIPT src=\"").append("/webapps/taglibs/interfaces/standard/taglib/nlsTree/nlstree.js").append("\" type=\"text\\/javascript\" >").append("<\\/SCRIPT>");
    html.append("');");
    html.append("}");
    html.append("</SCRIPT>");
    html.append("\n");
    // Opens the block that getTreeJs fills and getEndHtml closes.
    html.append("<SCRIPT type=\"text/javascript\" >");
    html.append("\n");
    return html;
  }
  
  private StringBuffer getTreeJs()
  {
    StringBuffer html = new StringBuffer();    
    html.append("window.").append(getName()).append(" = ").append("new NlsTree('").append(getName()).append("');").append("\n");
    
    if (null != getTarget())
      html.append(getName()).append(".opt.trg").append(" = ").append('"').append(getTarget()).append('"').append(';');
    
    if (null != getContextMenuName())
      html.append(getName()).append(".setGlobalCtxMenu(").append(getContextMenuName()).append(");").append(";").append("\n");
    
    html.append(getTreeOptionsJS());
    
    // With no root set, generateNodeJs dereferences null and doEndTag reports the failure.
    generateNodeJs(_rootItem, null, html);

    html.append(getName()).append(".render(").append(jsString(getName())).append(");");
    
    return html;
  }
  
  /**
   * Pre-order walk: a parent's add line always precedes its children's. For a root "a" with child
   * "b", the walk emits add for "a" with parent 0, then add for "b" with parent "a".
   */
  private void generateNodeJs(TreeNode node, String parentName, StringBuffer html)
  {
    html.append(getName()).append(".add(");
      
    html.append(jsString(node.getName())).append(',');
    html.append(parentName == null ? "0" : jsString(parentName)).append(',');
    html.append(jsString(node.getLabel())).append(',');
    html.append(jsString(node.getLink())).append(',');
    html.append(jsString(node.getIconUrl())).append(',');
    html.append(jsString(node.getToolTip())).append(',');
    // The seventh, eighth and tenth arguments are always passed as null.
    html.append("null").append(',');
    html.append("null").append(',');
    html.append(jsString(node.getTarget())).append(',');
    html.append("null");

    html.append(");").append("\n");
    
    for (TreeNode child : node.getChildren())
      generateNodeJs(child, node.getName(), html);
  }
  
  private StringBuffer getEndHtml()
  {
    StringBuffer html = new StringBuffer();
    html.append("</SCRIPT>");
    return html;
  }
  
  /*    -   T A G   -   H O O K S   -      */

  @Override
	public void release() 
  {
    super.release();
    reset();
  }
  
  protected void reset()
  {
    _rootItem = null;
    _var = null;
  }
  
  public void setRootItem(TreeNode item) throws JspTagException
  {
    // Once var supplies the root, a nested tag that tries to add one is rejected.
    if (null != _var)
      throw new JspTagException("Nested " + TreeNode.class.getSimpleName() + " aren't allowed when the \"var\" attribute is specified");
      
    _rootItem = item;
  }
	
	public void setVar(TreeNode var){
		_var = var;
		// Setting _var as well makes any later setRootItem call throw.
		_rootItem = _var;
	}
}
