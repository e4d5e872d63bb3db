/*
 * Drives ContextTag through doStartTag and doEndTag on pages from TestPages.pageFor. A signed-in
 * user gets the body and finds the request context in page attribute bbContext. An anonymous user
 * is redirected to login unless authentication is set to "n". A missing license or entitlement
 * makes doStartTag throw JspTagException.
 */
package blackboard.servlet.tags.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class ContextTagTest
{
  /**
   * Gives every case a new tag bound to its own page, so attribute settings of one case cannot
   * reach the next.
   */
  private static ContextTag tagOn(MockPageContext page)
  {
    ContextTag tag = new ContextTag();
    tag.setPageContext(page);
    return tag;
  }

  @Test
  public void exposesTheRequestContextToTheBody() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    ContextTag tag = tagOn(page);
    assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
    assertSame(ContextManagerFactory.getInstance().getContext(), page.getAttribute("bbContext"));
    assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
  }

  @Test
  public void sendsAnonymousUsersToLoginUnlessAuthenticationIsOff() throws Exception
  {
    MockPageContext page = TestPages.pageFor(null);
    ContextTag tag = tagOn(page);
    assertEquals(Tag.SKIP_BODY, tag.doStartTag());
    assertEquals(Tag.SKIP_PAGE, tag.doEndTag());
    String location = ((MockHttpServletResponse)page.getResponse()).getRedirectedUrl();
    assertNotNull(location);
    // The redirect carries the requested page path, URL-encoded, as new_loc.
    assertTrue(location, location.contains("new_loc=%2Fwebapps%2Ftaglibs%2Fpage.jsp"));

    ContextTag open = tagOn(TestPages.pageFor(null));
    open.setAuthentication("n");
    assertEquals(Tag.EVAL_BODY_INCLUDE, open.doStartTag());
  }

  @Test
  public void refusesWithoutLicenseOrEntitlement() throws Exception
  {
    ContextTag licensed = tagOn(TestPages.pageFor("jdoe", "course.content.MODIFY"));
    licensed.setLicense("blackboard.etc");
    assertRefused(licensed, "license");

    ContextTag single = tagOn(TestPages.pageFor("jdoe", "a.VIEW"));
    // Holding a.VIEW from the list is not enough when the single entitlement b.VIEW is also set;
    // the tag refuses with a message about access.
    single.setEntitlements(new String[] { "a.VIEW" });
    single.setEntitlement("b.VIEW");
    assertRefused(single, "access");

    ContextTag any = tagOn(TestPages.pageFor("jdoe", "b.VIEW"));
    // With only a list set, holding one of its entries is enough.
    any.setEntitlements(new String[] { "a.VIEW", "b.VIEW" });
    assertEquals(Tag.EVAL_BODY_INCLUDE, any.doStartTag());
  }

  /**
   * The fail call sits inside the try block but throws AssertionError, which the JspTagException
   * catch does not take, so a tag that lets the user through still fails the test. The message is
   * lowercased first, so its case does not matter.
   */
  private static void assertRefused(ContextTag tag, String messagePart)
  {
    try
    {
      tag.doStartTag();
      fail("access was not refused");
    }
    catch (JspTagException e)
    {
      assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains(messagePart));
    }
  }
}
