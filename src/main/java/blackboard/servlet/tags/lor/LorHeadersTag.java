/*
 * Adds page headers for the current HTTP request through the LorClient from LorClientFactory
 * whenever this tag runs in a JSP page.
 */
package blackboard.servlet.tags.lor;

import blackboard.platform.lor.LorClient;
import blackboard.platform.lor.LorClientFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class LorHeadersTag extends SimpleTagSupport
{
  @Override
  public void doTag()
  {
    // The cast relies on the tag running in a JSP page, whose context exposes the servlet request.
    PageContext pageContext = (PageContext) getJspContext();
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

    LorClient client = LorClientFactory.getInstance();
    client.addPageHeaders(request);
  }
}
