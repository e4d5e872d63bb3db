package blackboard.servlet.tags;

import blackboard.servlet.data.treenav.TreeOptions;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class TreeOptionsTag extends SimpleTagSupport 
{
	private String _var;
	/**
	 * Defaults to page scope when no scope attribute is given.
	 */
	int _scope = PageContext.PAGE_SCOPE;
	
	private final TreeOptions _options = new TreeOptions();
   

	/**
	 * Nested inside a TreeOptionsTagSupport ancestor, the options go to that parent and var and
	 * scope are ignored. Standalone, var is required and the options are stored under it.
	 */
	public void doTag() throws JspException 
	{
		TreeOptionsTagSupport parentTag = (TreeOptionsTagSupport) findAncestorWithClass(this, TreeOptionsTagSupport.class);

		if (null != parentTag) {
			parentTag.setTreeOptions(_options);
		}
		
		else {
			if (null == _var) 
            {
				throw new JspException("the 'var' attribute must be specified if the TreeOptionsTag isn't nested within the tree tag. ");
			}
			getJspContext().setAttribute(_var, _options, _scope);
		}
	}

	/**
  	 * the scripting variable to expose the bean as 
  	 */ 
	public void setVar(String var) 
	{
		_var = var;
	}

	/**
  	 * scope of the variable exposed 
  	 */
	public void setScope(String scope)
	{
		// Any unrecognised or null scope name falls back to page scope.
		this._scope = Util.getScope(scope);
	}

	/**
	 * Sets the Tree option that determines whether or not the tree will
	 * allow selection at the item (leaf) nodes.
 	 *
 	 * @param checkboxEnabled a boolean indicating whether to allow item node selection.
 	 */
	public void setCheckboxEnabled(boolean checkboxEnabled)
	{
		_options.setCheckboxEnabled(checkboxEnabled);
	}

	/**
	 * Sets the Tree option that determines the default icon to use for all
	 * item (leaf) nodes.
 	 *
 	 * @param leafIcon the location of a skinnable icon.
 	 */
	public void setLeafIcon(String leafIcon)
	{
		_options.setLeafIcon(leafIcon);
	}

	/**
	 * Sets the Tree option that determines whether or not the node names are
	 * editable in-line.
 	 *
 	 * @param nodeEditable a boolean indicating whether to allow node name editing.
 	 */
	public void setNodeEditable(boolean nodeEditable)
	{
		_options.setNodeEditable(nodeEditable);
	}

	/**
	 * Sets the Tree option that determines the default icon to use for all
	 * (non-root) parent (folder) nodes.
 	 *
 	 * @param nodeIcon the location of a skinnable icon.
 	 */
	public void setNodeIcon(String nodeIcon)
	{
		_options.setNodeIcon(nodeIcon);
	}

	/**
	 * Sets the Tree option that determines whether or not a node must be clicked
	 * twice to expand it's child node.  By default (false), clicking the expansion
	 * toggle (plus/minus) expands the immediate children of the clicked node.  If
	 * set to true,  one must click on the second expansion toggle to choose which
	 * of the previously expanded children to expand.
 	 *
 	 * @param oneClickExpand a boolean.
 	 */
	public void setOneClickExpand(boolean oneClickExpand)
	{
		_options.setOneClickExpand(oneClickExpand);
	}

	/**
	 * Sets the Tree option that determines the default icon to use for the root
	 * (first) parent (folder) node.
 	 *
 	 * @param rootIcon the location of a skinnable icon.
 	 */
	public void setRootIcon(String rootIcon)
	{
		_options.setRootIcon(rootIcon);
	}

	/**
	 * Sets the Tree option that determines whether or not the `selectedNode` cookie
	 * is set whenever a user selects a tree node.
 	 *
 	 * @param selectedCookieEnabled a boolean.
 	 */
	public void setSelectedCookieEnabled(boolean selectedCookieEnabled)
	{
		_options.setSelectedCookieEnabled(selectedCookieEnabled);
	}

	/**
	 * Sets the Tree option that determines the icon to use for the selected
	 * (clicked) item/parent node.
 	 *
 	 * @param selectedNodeIcon the location of a skinnable icon.
 	 */
	public void setSelectedNodeIcon(String selectedNodeIcon)
	{
		_options.setSelectedNodeIcon(selectedNodeIcon);
	}

	/**
	 * Sets the Tree option that determines whether or not to render formatting
	 * icons.
 	 *
 	 * @param showIcons a boolean.
 	 */
	public void setShowIcons(boolean showIcons)
	{
		_options.setShowIcons(showIcons);
	}

	/**
	 * Sets the Tree option that determines whether or not to render icons and
	 * animations to reflect selection options.
 	 *
 	 * @param useRowSelectionMode a boolean.
 	 */
	public void setUseRowSelectionMode(boolean useRowSelectionMode)
	{
		_options.setUseRowSelectionMode(useRowSelectionMode);
	}

    /**
     * Sets the Tree option that determines whether or not only the 
     * clicked tree is selected. By default (false), trees are
     * not affected when another tree is clicked. If set to true, 
     * then the trees will have a state of being either selected or 
     * unselected and only one tree will ever be in the selected state. 
     * When a tree is clicked on, if there were two trees already 
     * displayed, the other tree will get unselected.
     
     * @param oneSelectedTree a boolean.
     */
    public void setOneTreeSelect(boolean oneSelectedTree)
    {
        _options.setOneTreeSelect(oneSelectedTree);
    }

}
