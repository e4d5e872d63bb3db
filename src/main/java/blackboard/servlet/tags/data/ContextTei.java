/*
 * Declares the scripting variable that the bbData:context tag creates: a newly declared Context,
 * visible from the tag's start.
 */
package blackboard.servlet.tags.data;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Dynamic properties for bbData:context tag
 */
public class ContextTei extends TagExtraInfo {
	/**
	 * Overridden to define the id variable
	 */
	public VariableInfo[] getVariableInfo(TagData data) {
		// The variable's name is the id attribute, or bbContext when id is absent, matching where
		// ContextTag stores the Context in page scope.
		if (data.getAttributeString("id") != null)
			return new VariableInfo[] { new VariableInfo(data.getAttributeString("id"), "blackboard.platform.context.Context",
					true, VariableInfo.AT_BEGIN) };
		else
			return new VariableInfo[] { new VariableInfo("bbContext", "blackboard.platform.context.Context", true,
					VariableInfo.AT_BEGIN) };
	}
}
