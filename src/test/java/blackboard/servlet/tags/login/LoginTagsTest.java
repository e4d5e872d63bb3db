/*
 * Tests the login page tags, each rendered on a fresh mock page. The checks cover the login form's
 * handling of the new_loc parameter and of stored authentication providers, and its refusal of
 * unknown attributes. They also cover the welcome area's licence check, when the error message
 * appears, guest access on the gateway buttons, and the branded header image. Tests share two
 * pieces of global state, the in-memory store and the guest system property. clear() resets both
 * after each test.
 */
package blackboard.servlet.tags.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.LicenseException;
import blackboard.platform.authentication.AuthenticationProvider;
import blackboard.platform.branding.BrandDefinition;
import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class LoginTagsTest
{
  @After
  public void clear()
  {
    InMemoryStore.getInstance().clear();
    // The guest test sets a JVM-wide property, and removing it keeps later tests from seeing guest
    // access switched on.
    System.clearProperty("bbconfig.login.guest.allowed");
  }

  /**
   * The caller passes the page so it can set request parameters first. Only doStartTag runs, and
   * the page output is returned.
   */
  private static String loginForm(MockPageContext page) throws Exception
  {
    LoginFormTag tag = new LoginFormTag();
    tag.setPageContext(page);
    tag.doStartTag();
    return TestPages.output(page);
  }

  @Test
  public void anExternalNewLocationIsDropped() throws Exception
  {
    MockPageContext page = TestPages.pageFor(null);
    ((MockHttpServletRequest)page.getRequest()).setParameter("new_loc", "//evil.example.com/x");
    // A protocol-relative location on another host is replaced with an empty hidden value.
    assertTrue(loginForm(page).contains("<input type=\"hidden\" name=\"new_loc\" value=\"\">"));
    // A fresh page, so the output of the first render does not count toward this assertion.
    page = TestPages.pageFor(null);
    ((MockHttpServletRequest)page.getRequest()).setParameter("new_loc", "/webapps/taglibs/<b>");
    // A path on this site is kept, but it is HTML-escaped inside the attribute.
    assertTrue(loginForm(page).contains("name=\"new_loc\" value=\"/webapps/taglibs/&lt;b&gt;\""));
  }

  @Test
  public void providersReplaceTheLegacyFormAndRedirectOnesAreLimitedToTheirHosts() throws Exception
  {
    InMemoryStore store = InMemoryStore.getInstance();
    // The provider Local, built with false, becomes a hidden auth_provider field. Campus SSO,
    // built with true and the host localhost, becomes a link. Other SSO is bound to a different
    // host and must not appear at all.
    store.put(AuthenticationProvider.class, "db", new AuthenticationProvider("Local", false));
    store.put(AuthenticationProvider.class, "sso", new AuthenticationProvider("Campus SSO", true, "localhost"));
    store.put(AuthenticationProvider.class, "other", new AuthenticationProvider("Other SSO", true, "elsewhere.example.com"));
    String html = loginForm(TestPages.pageFor(null));
    assertTrue(html, html.contains("<input type=\"hidden\" name=\"auth_provider\" value=\"Local\">"));
    // The provider name is form-encoded (the space becomes +), the return URL is percent-encoded,
    // and the & is written as &amp; inside HTML.
    assertTrue(html, html.contains("provider=Campus+SSO&amp;returnUrl=http%3A%2F%2Flocalhost%2Fwebapps%2Fportal%2F"));
    assertFalse(html, html.contains("Other SSO"));
    // No one_time_token field, since the providers take the place of the old form.
    assertFalse(html, html.contains("one_time_token"));
  }

  @Test(expected = JspException.class)
  public void unknownAttributesAreRefused() throws Exception
  {
    // Any attribute name the tag does not know makes it throw JspException.
    new LoginFormTag().setDynamicAttribute(null, "colour", "red");
  }

  @Test
  public void theWelcomeImageTextNeedsALicensedProductNameOrAnAttribute() throws Exception
  {
    // No product name and no attribute are set, so the tag has no text for the welcome image.
    WelcomeAreaTag tag = new WelcomeAreaTag();
    tag.setPageContext(TestPages.pageFor(null));
    try
    {
      tag.doStartTag();
      // Reached only if no exception was thrown, which makes the test fail.
      fail();
    }
    catch (JspTagException e)
    {
      // The licence failure must come through as the cause of the tag exception.
      assertTrue(e.getCause() instanceof LicenseException);
    }
  }

  @Test
  public void theErrorMessageWaitsForAFailedSignIn() throws Exception
  {
    MockPageContext page = TestPages.pageFor(null);
    page.getRequest().setAttribute("msg", "Bad password");
    LoginErrorMessageTag tag = new LoginErrorMessageTag();
    tag.setPageContext(page);
    tag.doStartTag();
    // A msg attribute alone writes nothing; the message waits for action=login.
    assertEquals("", TestPages.output(page));
    ((MockHttpServletRequest)page.getRequest()).setParameter("action", "login");
    tag.doStartTag();
    // The same tag runs again after action=login is added, and the message now appears.
    assertTrue(TestPages.output(page).contains(">Bad password</div>"));
  }

  @Test
  public void guestsAreOfferedAccessOnlyWhenAllowed() throws Exception
  {
    // Set before the tag renders, since the tag decides on guest access while it runs.
    System.setProperty("bbconfig.login.guest.allowed", "true");
    MockPageContext page = TestPages.pageFor(null);
    GatewayButtonsTag tag = new GatewayButtonsTag();
    tag.setPageContext(page);
    tag.doStartTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<a id=\"guestAccess\" href=\"/webapps/login/?action=guest_login\">Preview as Guest</a>"));
    // The account creation link is not offered here.
    assertFalse(html, html.contains("createAccount"));
  }

  @Test
  public void aCustomBannerWithoutACustomizedClassKeepsTheLoginClass() throws Exception
  {
    BrandDefinition brand = new BrandDefinition();
    brand.getPortalBranding().setLoginBannerImage("/images/banner.png");
    // The brand is stored under localhost, the host the mock requests use, as the returnUrl in the
    // provider test shows.
    InMemoryStore.getInstance().put(BrandDefinition.class, "localhost", brand);
    MockPageContext page = TestPages.pageFor(null);
    LoginHeaderIconTag tag = new LoginHeaderIconTag();
    tag.setPageContext(page);
    tag.setLoginCssClass("loginLogo");
    tag.doStartTag();
    String html = TestPages.output(page);
    // Only the banner image is customised, so the class passed in as loginLogo is kept, and the
    // src gets a ?ts= suffix.
    assertTrue(html, html.contains("<img class=\"loginLogo\" src=\"/images/banner.png?ts="));
  }
}
