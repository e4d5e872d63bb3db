package blackboard.servlet.tags;

import blackboard.servlet.data.treenav.TreeOptions;

import javax.servlet.jsp.tagext.Tag;

/**
 * Tags that implement this interface can accept Tree 'options' from a tree options tag. 
 *
 */
public interface TreeOptionsTagSupport extends Tag 
{
	/**
	 * Receives the options object built by a nested TreeOptionsTag.
	 */
	public void setTreeOptions(TreeOptions opts);
}
