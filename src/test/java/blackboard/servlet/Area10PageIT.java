/*
 * Integration tests for the area 10 example page and the HTTP services behind it. fetch loads the
 * page once, as the instructor, into _page, and most tests only look for HTML fragments in that
 * shared text. Tests that need other query parameters fetch their own copy. The DWR tests post the
 * plain-call body that the page's generated script would send. The sign-in tests post forms to the
 * login endpoint and read the status and Location header rather than following the redirect.
 */
package blackboard.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example page of area 10 (login, navigation, grade, LOR and toggle tags), the facades called
 * over HTTP as the page's script calls them, and the sign-in stand-in the login form posts to.
 */
public class Area10PageIT
{
  /**
   * Page HTML shared by every test that does not fetch its own; only fetch assigns it, so tests
   * must treat it as read-only.
   */
  private static String _page;

  @BeforeClass
  public static void fetch() throws Exception
  {
    // nav_bridge and course_id are the context that the bridge tests expect to see carried into
    // other URLs, joined there by the signed-in user's user_id.
    _page = JettyPages.page("/webapps/taglibs/examples/area10.jsp?nav_bridge=area10_bridge&course_id=_10_1", "instructor");
  }

  /**
   * Each fragment is a plain substring check, and the assertion message is the fragment itself, so
   * a failure names the missing piece; the order of fragments in the page is not checked.
   */
  private static void has(String html, String... parts)
  {
    for (String part : parts)
    {
      assertTrue(part, html.contains(part));
    }
  }

  private static HttpURLConnection post(String path, String user, String contentType, String body) throws Exception
  {
    HttpURLConnection c = JettyPages.get(path, user);
    // Redirects are not followed, so the sign-in tests can read the 302 and its Location instead
    // of landing on the target page.
    c.setInstanceFollowRedirects(false);
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", contentType);
    // Writing the body only buffers it; the request goes out when the caller asks for the response
    // code or the input stream.
    c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
    return c;
  }

  private static String dwrCall(String method, int batch, String... params) throws Exception
  {
    return dwrCall("UserDataDWRFacade", method, batch, params);
  }

  private static String dwrCall(String facade, String method, int batch, String... params) throws Exception
  {
    // DWR plain-call format: one call (callCount=1) with id 0, naming the facade and method; each
    // argument becomes c0-paramN typed as string. For example, getStringPermScope with batch 1
    // sends c0-param0=string:area10.key and batchId=1.
    StringBuilder body = new StringBuilder("callCount=1\npage=/webapps/taglibs/examples/area10.jsp\nhttpSessionId=\n"
                                           + "scriptSessionId=\nc0-scriptName=" + facade + "\nc0-methodName=" + method
                                           + "\nc0-id=0\n");
    for (int i = 0; i < params.length; i++)
    {
      body.append("c0-param").append(i).append("=string:").append(params[i]).append('\n');
    }
    body.append("batchId=").append(batch).append("\ninstanceId=0\n");
    // Every DWR call goes to /dwr/call/plaincall/Facade.method.dwr as the instructor, with a
    // text/plain body.
    HttpURLConnection c = post("/webapps/taglibs/dwr/call/plaincall/" + facade + "." + method + ".dwr", "instructor",
                               "text/plain", body.toString());
    // HttpURLConnection throws from getInputStream on an error status, so a failed call fails the
    // test here rather than returning an error body.
    try (InputStream in = c.getInputStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void drawsTheLoginPageParts()
  {
    // The user name in the login error is expected HTML-escaped (&lt;b&gt;), so markup in the
    // message shows as text.
    has(_page, "<img class=\"loginLogo\" src=\"/images/ci/logos/bb-corp-logo.png\" alt=\"\" title=\"Home\" >",
        "<span class=\"loginHeaderText\">Learning Environment</span>", "id=\"highContrastOn\"",
        "role=\"alert\">Wrong password for &lt;b&gt;jdoe&lt;/b&gt;.</div>",
        "<img src=\"/images/ci/logos/product-logo.png\" alt=\"Product\">",
        "<h2>Visitors</h2>", "<a id=\"loginHelp\" href=\"/webapps/taglibs/help/index.html\"");
    assertFalse(_page.contains("id=\"guestAccess\""));
  }

  @Test
  public void drawsTheLoginFormPostingToTheSignInService()
  {
    // The one-time token and nonce are matched only up to their opening quote, because their
    // values change on every request.
    has(_page, "<form name=\"login\" id=\"login\" method=\"post\" action=\"/webapps/login/\" target=\"_top\"",
        "<input type=\"hidden\" name=\"action\" value=\"login\">", "<input type=\"hidden\" name=\"one_time_token\" value=\"",
        "<input type=\"hidden\" name=\"blackboard.platform.security.NonceUtil.nonce\" value=\"",
        "<input type=\"text\" name=\"user_id\" id=\"user_id\" value=\"\">", "value=\"Login\">",
        "New here? <a id=\"createAccountLink\" href=\"/webapps/taglibs/register\">Register</a>");
  }

  @Test
  public void carriesTheContextAcrossBridges()
  {
    // Bridge URL, hidden bridge form fields, bare parameters and an appended URL must all carry
    // the same context; user_id _instructor_1 comes from the signed-in user.
    has(_page, "id=\"bridgeUrl\">/webapps/gradebook/?nav_bridge=area10_bridge&course_id=_10_1&user_id=_instructor_1</p>",
        "<form id=\"bridgeForm\"><input type=\"hidden\" name=\"nav_bridge\" value=\"area10_bridge\">\n"
            + "<input type=\"hidden\" name=\"course_id\" value=\"_10_1\">",
        "id=\"parametersUrl\">nav_bridge=area10_bridge&course_id=_10_1&user_id=_instructor_1</p>",
        "id=\"appendedUrl\">/webapps/taglibs/tool?x=1&nav_bridge=area10_bridge&course_id=_10_1&user_id=_instructor_1</p>",
        "id=\"toolLink\">/webapps/taglibs/examples/area10.jsp?view=announcements</p>");
  }

  @Test
  public void navigationUrlResolvesTheContextItNames()
  {
    has(_page, "id=\"folderLink\">/webapps/blackboard/content/listContent.jsp?course_id=_10_1&content_id=_101_1</p>");
  }

  @Test
  public void launchesInANewWindowForAnotherHost()
  {
    has(_page, "<a href=\"/webapps/blackboard/execute/launcher?type=Course&id=_10_1\" target=\"launchiframe");
  }

  @Test
  public void togglesFeaturesAndListsActivityCounts()
  {
    has(_page, "<p id=\"oldFeature\">", "<option value=\"7\">Last 7 days</option>", "<option value=\"30\">Last 30 days</option>");
    assertFalse(_page.contains("<p id=\"newFeature\">"));
  }

  @Test
  public void aFacadeCallOverHttpSetsAndReadsBackAValue() throws Exception
  {
    has(JettyPages.page("/webapps/taglibs/dwr/interface/UserDataDWRFacade.js", "instructor"),
        "p.setStringPermScope = function(p0, p1, callback)");
    // Batch 0 sets the value, and the callback's null result means the call returned nothing;
    // batch 1 must then read "hello" back for the same user and permanent scope. The two calls
    // depend on running in this order.
    has(dwrCall("setStringPermScope", 0, "area10.key", "hello"), "handleCallback(\"0\",\"0\",null)");
    has(dwrCall("getStringPermScope", 1, "area10.key"), "handleCallback(\"1\",\"0\",\"hello\")");
  }

  @Test
  public void theSignInServiceChecksThePassword() throws Exception
  {
    HttpURLConnection ok = post("/webapps/login/", null, "application/x-www-form-urlencoded",
                                "user_id=student&password=student&new_loc=%2Fwebapps%2Ftaglibs%2F");
    // A correct password answers 302 and redirects to the decoded new_loc, /webapps/taglibs/.
    assertEquals(302, ok.getResponseCode());
    assertTrue(ok.getHeaderField("Location").endsWith("/webapps/taglibs/"));
    HttpURLConnection away = post("/webapps/login/", null, "application/x-www-form-urlencoded",
                                  "user_id=student&password=student&new_loc=%2F%2Fevil.example.com%2F");
    // A new_loc that starts with // names another host, so the service sends the user to the
    // portal instead.
    assertTrue(away.getHeaderField("Location").endsWith("/webapps/portal/"));
    // A wrong password answers 401 and never redirects.
    assertEquals(401, post("/webapps/login/", null, "application/x-www-form-urlencoded",
                           "user_id=student&password=wrong").getResponseCode());
  }

  @Test
  public void showsTheSystemAnnouncementsAndTheGatewayLocalePicker()
  {
    has(_page, "<h2>System Announcements</h2>", "<h3>Maintenance</h3><div class=\"vtbegenerated\">",
        "The system is down on <b>Sunday</b>.", "<h3>Welcome back</h3>", "<div class=\"localePicker\"");
    // Only some announcements are drawn; the one titled Lab safety must be left out.
    assertFalse(_page.contains("Lab safety"));
  }

  @Test
  public void drawsTheAttemptNavigationOfAGradingSequence() throws Exception
  {
    // numAttempts 3 with currentAttemptIndex 2 must show as "Attempt 2 of 3"; viewInfo is sent
    // form-encoded and appears decoded as "Needs grading".
    String page = JettyPages.page("/webapps/taglibs/examples/area10.jsp?course_id=_10_1&attempt_id=_5_1&numAttempts=3"
                                  + "&currentAttemptIndex=2&sequenceId=s1&viewInfo=Needs+grading", "instructor");
    has(page, "<span id=\"currentAttemptInfo\">Attempt 2 of 3</span>", "<span id=\"currentUserInfo\">Ann Lee (",
        "<div class=\"attemptStatus\" id=\"statusInfo\">Needs Grading</div>", "id=\"prevAttempt\"", "id=\"nextAttempt\"",
        "class=\"userNametag\" data-user-id=\"_alee_1\"", "Needs grading</p>", "id=\"attemptJumpTo\"",
        "theAttemptNavController=new AttemptNavController('/webapps/gradebook/do/instructor/performGrading?course_id=_10_1&sequenceId=s1'",
        "bottom_saveAndExitButton,gradeNotes", "id=\"attemptNavBar_bottom\"", "id=\"nextAttempt_bottom\"",
        "return theAttemptNavController.saveAndNext(checkGrade());", "id=\"cancelButton_bottom\"");
  }

  @Test
  public void anInteractiveToolOutsideASequenceGetsASingleButton()
  {
    has(_page, "Done", "/webapps/taglibs/", "attemptNavBar_bottom");
    // Outside a grading sequence the bar offers a single Done button, so the sequence's cancel
    // button must be absent.
    assertFalse(_page.contains("id=\"cancelButton_bottom\""));
  }

  @Test
  public void theNotificationFacadeCountsOverHttp() throws Exception
  {
    has(JettyPages.page("/webapps/taglibs/dwr/interface/NautilusViewDWRFacade.js", "instructor"),
        "p.getUnreadCountViewInfo = function(p0, callback)");
    // Batch 2 asks for the unread counts of course _10_1; only the fragment AS:1 is checked in the
    // reply.
    has(dwrCall("NautilusViewDWRFacade", "getUnreadCountViewInfo", 2, "_10_1"), "AS:1");
  }
}
