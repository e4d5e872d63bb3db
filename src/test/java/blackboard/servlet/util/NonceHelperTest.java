/*
 * Tests the nonce checks made before a request is acted on. post builds a POST whose session holds
 * n1 under a given name and whose parameter of the same name carries a chosen value. refused
 * expects checkSecure to throw with the session message. The tests cover a form nonce that must
 * match the session's, the field written by NonceTag, the ajax nonce, and a post that must name
 * the session cookie. A passing check marks the request with NONCE_CHECKED.
 */
package blackboard.servlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.platform.security.NonceUtil;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.servlet.DevNonceFilter;
import blackboard.servlet.TestPages;
import blackboard.servlet.tags.NonceTag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class NonceHelperTest
{
  /**
   * The session value is always n1, so posting n1 matches and any other value does not.
   */
  private static MockHttpServletRequest post(String nonceName, String nonce)
  {
    MockHttpServletRequest request = new MockHttpServletRequest("POST", "/webapps/taglibs/save");
    request.getSession().setAttribute(nonceName, "n1");
    request.addParameter(nonceName, nonce);
    return request;
  }

  /**
   * Fails the test if checkSecure returns normally; otherwise the exception must carry the session
   * message.
   */
  private static void refused(MockHttpServletRequest request, String nonceId, boolean checkPost)
  {
    try
    {
      NonceHelper.checkSecure(request, nonceId, checkPost);
      fail();
    }
    catch (BbSecurityException e)
    {
      assertEquals("Your session is no longer valid for this action. Go back, reload the page and try again.", e.getMessage());
    }
  }

  @Test
  public void formMustPostTheSessionNonce() throws Exception
  {
    MockHttpServletRequest request = post("/grades", "n1");
    NonceHelper.checkSecure(request, "/grades");
    // A passing check sets NONCE_CHECKED to TRUE on the request.
    assertEquals(Boolean.TRUE, request.getAttribute(DevNonceFilter.NONCE_CHECKED));
    // Posting n2 against the session's n1 is refused.
    refused(post("/grades", "n2"), "/grades", true);
    // Under the default nonce key, a GET is refused when checkPost is true even though its nonce
    // matches, and passes when checkPost is false.
    MockHttpServletRequest get = post(NonceUtil.NONCE_KEY, "n1");
    get.setMethod("GET");
    refused(get, null, true);
    NonceHelper.checkSecure(get, null, false);
  }

  @Test
  public void aNonceTagsFieldPostedBackPasses() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    NonceTag tag = new NonceTag();
    tag.setPageContext(page);
    tag.setNonceId("geoNonceQ1");
    tag.doStartTag();
    tag.doEndTag();
    // Takes the name and value from the field the tag actually wrote, so the test does not depend
    // on how the tag names it.
    Matcher field = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(TestPages.output(page));
    assertTrue(field.find());
    MockHttpServletRequest post = new MockHttpServletRequest("POST", "/webapps/taglibs/save");
    // Reusing the page's session gives the post whatever nonce the tag left in that session.
    post.setSession(page.getSession());
    post.addParameter(field.group(1), field.group(2));
    NonceHelper.checkSecure(post, "geoNonceQ1");
  }

  @Test
  public void ajaxCallMustCarryTheAjaxNonce() throws Exception
  {
    // Passes because the session and the parameter both hold n1 under the ajax key; the bare POST
    // below carries no nonce and is refused.
    NonceHelper.checkAjaxSecure(post(NonceUtil.AJAX_NONCE_KEY, "n1"));
    try
    {
      NonceHelper.checkAjaxSecure(new MockHttpServletRequest("POST", "/webapps/taglibs/save"));
      fail();
    }
    catch (BbSecurityException e)
    {
      // no nonce, no call
    }
  }

  @Test
  public void sessionCookieCheckWantsAPostNamingTheSessionCookie() throws Exception
  {
    // The sid parameter carries abc, the same value as the JSESSIONID cookie, so the check passes.
    MockHttpServletRequest request = post("sid", "abc");
    request.setCookies(new Cookie("JSESSIONID", "abc"));
    NonceHelper.checkRequestForTomcatSessionCookie(request, "sid");
    assertEquals(Boolean.TRUE, request.getAttribute(DevNonceFilter.NONCE_CHECKED));
    // The value is posted under another name, so sid is missing; the check throws and leaves
    // NONCE_CHECKED unset.
    MockHttpServletRequest missing = post("other", "abc");
    missing.setCookies(new Cookie("JSESSIONID", "abc"));
    try
    {
      NonceHelper.checkRequestForTomcatSessionCookie(missing, "sid");
      fail();
    }
    catch (BbSecurityException e)
    {
      assertEquals(null, missing.getAttribute(DevNonceFilter.NONCE_CHECKED));
    }
  }
}
