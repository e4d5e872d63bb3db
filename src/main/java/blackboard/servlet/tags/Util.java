/*
 * Converts a scope name from a tag attribute, such as TreeOptionsTag's scope, into the matching
 * PageContext scope constant.
 */
package blackboard.servlet.tags;

import javax.servlet.jsp.PageContext;

public class Util
{
	public static final int getScope(String scope)
	{
		if ("request".equals(scope)) {
			return PageContext.REQUEST_SCOPE;
		}
		else if ("session".equals(scope)) {
			return PageContext.SESSION_SCOPE;
		}
		else if ("application".equals(scope)) {
			return PageContext.APPLICATION_SCOPE;
		}
		else {
			// Null, "page", unknown or differently cased names such as "Session" all land here,
			// because each match above is exact.
			return PageContext.PAGE_SCOPE;
		}
	
	}
}
