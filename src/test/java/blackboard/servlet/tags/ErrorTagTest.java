/*
 * Checks the error receipt tag, which finds the exception's root cause and picks the message,
 * title and buttons from it. render builds a page for jdoe with the given roles and wraps it in a
 * MockPageContext whose pushed bodies write to the same response. It then runs doStartTag and
 * keeps the response in _response, so tests can read headers. The server type system property that
 * one test sets is cleared after every test.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import blackboard.platform.LicenseException;
import blackboard.platform.security.authentication.BbAuthenticationFailedException;
import blackboard.platform.security.authentication.BbCredentialsNotFoundException;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.servlet.FlowControlException;
import blackboard.servlet.TestPages;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * The classic error receipt: the message, title and buttons picked from the exception's root cause.
 */
public class ErrorTagTest
{
  /**
   * Holds the response of the latest render only, so header checks refer to the last call.
   */
  private MockHttpServletResponse _response;

  @After
  public void clearServerType()
  {
    // System properties are JVM-wide; clearing this stops the Development setting from spreading
    // to other tests.
    System.clearProperty("bbconfig.server.type");
  }

  private String render(Throwable exception, String... roles) throws Exception
  {
    MockPageContext base = TestPages.pageFor("jdoe", roles);
    final MockHttpServletResponse response = (MockHttpServletResponse)base.getResponse();
    _response = response;
    // the receipt's title bar reads its title from a pushed body
    MockPageContext page = new MockPageContext(base.getServletContext(), (HttpServletRequest)base.getRequest(), response)
    {
      @Override
      public BodyContent pushBody()
      {
        // Each pushed body starts empty and writes to the shared response.
        return new MockBodyContent("", response);
      }

      @Override
      public JspWriter popBody()
      {
        // popBody hands back the page's own writer, so writing continues to the same output.
        return getOut();
      }
    };
    ErrorTag tag = new ErrorTag();
    tag.setPageContext(page);
    tag.setException(exception);
    tag.doStartTag();
    return TestPages.output(page);
  }

  @Test
  public void flowControlExceptionLeadsTheButtonsAndTheErrorGetsAnId() throws Exception
  {
    // The flow-control cause carries the URLs for OK (/pick) and Cancel (/back).
    String html = render(new JspTagException("Saving failed", new FlowControlException("Pick a file first", "/pick", "/back")));
    String id = _response.getHeader("X-Blackboard-errorid");
    assertNotNull(id);
    // The message joins the outer text, the cause's text and the error id that was also sent as a
    // header.
    assertTrue(html, html.contains("Saving failed Pick a file first Error ID: " + id));
    // Cancel comes first and goes to the back URL; OK goes to the pick URL.
    assertTrue(html, html.contains("name=\"cancel\" href=\"/back\">Cancel</a><a class=\"button-form_action\" name=\"ok\" href=\"/pick\">OK</a>"));
    // No HTML comment means no hidden stack trace for a user without the top administrator role.
    assertFalse(html, html.contains("<!--"));
  }

  @Test
  public void refusedAccessOffersANewLoginBackToTheRefusedPage() throws Exception
  {
    // The refused request's path and query become the new_loc target of the relogin link.
    MockHttpServletRequest refused = new MockHttpServletRequest("GET", "/webapps/x/page.jsp");
    refused.setQueryString("a=1");
    String html = render(new ServletException("wrapped", new BbSecurityException("secret reason", refused)));
    assertTrue(html, html.contains("<strong>Access Denied</strong><br> Access denied. You do not have permission"));
    // The security exception's own message is kept off the page.
    assertFalse(html, html.contains("secret reason"));
    // Inside the javascript href, quotes are written as &#39; and the ampersand as &amp;.
    assertTrue(html, html.contains("name=\"login\" href=\"javascript:window.top.location=&#39;/webapps/login/?action=relogin"
                                   + "&amp;new_loc=/webapps/x/page.jsp?a=1&#39;;\">Log In</a>"));
    assertTrue(html, html.contains("href=\"javascript:history.go(-1)\">Cancel</a>"));
  }

  @Test
  public void loginAndLicenceFailuresShowTheirOwnMessages() throws Exception
  {
    assertTrue(render(new LicenseException("x")).contains("This feature is not licensed"));
    assertTrue(render(new BbAuthenticationFailedException("x")).contains("The user name or password is not correct."));
    assertTrue(render(new BbCredentialsNotFoundException("x")).contains("Enter a user name and a password"));
    // Only the last render is checked; a missing-credentials failure sets no error id header.
    assertEquals(null, _response.getHeader("X-Blackboard-errorid"));
  }

  @Test
  public void stackTraceIsShownOnDevelopmentServersAndToTopAdministratorsOnly() throws Exception
  {
    // The message is escaped even when shown to a top administrator.
    assertTrue(render(new IllegalStateException("boom <b>"), "system.administration.top.VIEW").contains("boom &lt;b&gt;"));
    // For a top administrator, the stack trace is written inside an HTML comment.
    assertTrue(render(new IllegalStateException("boom"), "system.administration.top.VIEW").contains("<!--Stack trace of error"));
    System.setProperty("bbconfig.server.type", "Development");
    // On a Development server, the trace text reaches a user with no roles at all.
    assertTrue(render(new IllegalStateException("boom")).contains("java.lang.IllegalStateException: boom"));
  }
}
