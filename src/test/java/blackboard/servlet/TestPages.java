package blackboard.servlet;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Test helper: a page context for a request of the given user (null for none) holding the given
 * roles, whose platform context is set as the host's filter sets it.
 */
public final class TestPages
{
  private TestPages()
  {
  }

  /** @return the page context of a GET request to /webapps/taglibs/page.jsp */
  public static MockPageContext pageFor(String userName, String... roles)
  {
    MockHttpServletRequest request = new MockHttpServletRequest("GET", "/webapps/taglibs/page.jsp");
    request.setRemoteUser(userName);
    for (String role : roles)
    {
      request.addUserRole(role);
    }
    JspResourceIncludeUtil.releaseThreadInstance();
    ContextManagerFactory.getInstance().setContext(request);
    return new MockPageContext(new MockServletContext(), request, new MockHttpServletResponse());
  }

  /** @return what the page wrote */
  public static String output(MockPageContext page) throws Exception
  {
    page.getOut().flush();
    return ((MockHttpServletResponse)page.getResponse()).getContentAsString();
  }
}
