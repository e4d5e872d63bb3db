/*
 * Tests the system announcements tag and the gateway locale picker tag against mock page contexts.
 * The announcements test fills the shared in-memory store and renders the tag with different item
 * limits. The picker test renders the tag twice: once as a plain page, and once with a reload flag
 * on the request. Every test's rendering reads from the store singleton, which clear() empties
 * after each test.
 */
package blackboard.servlet.tags.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.base.FormattedText;
import blackboard.data.announcement.Announcement;
import blackboard.persist.impl.InMemoryStore;
import blackboard.servlet.TestPages;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class LoginPageListsTest
{
  /**
   * Runs after every test, because the store is one process-wide instance and entries put by one
   * test would otherwise show up in the next.
   */
  @After
  public void clear()
  {
    InMemoryStore.getInstance().clear();
  }

  /**
   * Renders for an anonymous page, since pageFor gets null. Only doStartTag is called, so the list
   * must be written there, and the result is whatever the page's writer holds afterwards.
   */
  private static String announcements(int maxItems) throws Exception
  {
    MockPageContext page = TestPages.pageFor(null);
    SystemAnnouncementsTag tag = new SystemAnnouncementsTag();
    tag.setPageContext(page);
    tag.setMaxItems(maxItems);
    tag.doStartTag();
    return TestPages.output(page);
  }

  @Test
  public void systemAnnouncementsShowTheSystemOnesUpToTheLimit() throws Exception
  {
    InMemoryStore store = InMemoryStore.getInstance();
    store.put(Announcement.class, "1", new Announcement("Course news", Announcement.Type.COURSE,
                                                        new FormattedText("Quiz moved", FormattedText.Type.HTML)));
    store.put(Announcement.class, "2", new Announcement("Down <Sunday>", Announcement.Type.SYSTEM,
                                                        new FormattedText("<p>Back <b>soon</b></p>", FormattedText.Type.HTML)));
    store.put(Announcement.class, "3", new Announcement("Welcome", Announcement.Type.SYSTEM,
                                                        new FormattedText("a < b", FormattedText.Type.PLAIN_TEXT)));
    // With -1 the assertions expect both system announcements, so this value means no limit.
    String all = announcements(-1);
    assertTrue(all, all.contains("<h2>System Announcements</h2>"));
    // The title is HTML-escaped, so Down <Sunday> becomes Down &lt;Sunday&gt;, while the
    // HTML-typed body keeps its markup.
    assertTrue(all, all.contains("<h3>Down &lt;Sunday&gt;</h3>") && all.contains("<b>soon</b>"));
    assertTrue(all, all.contains("<h3>Welcome</h3>"));
    // The COURSE-type announcement is left out even though it is in the store.
    assertFalse(all, all.contains("Quiz moved"));
    // With a limit of 1, only Down <Sunday> is expected and Welcome is cut.
    String one = announcements(1);
    assertTrue(one, one.contains("Down &lt;Sunday&gt;") && !one.contains("Welcome"));
  }

  @Test
  public void theGatewayLocalePickerIsInlineAndReloadsTheLoginPage() throws Exception
  {
    MockPageContext page = TestPages.pageFor(null);
    GatewayLocalePickerTag tag = new GatewayLocalePickerTag();
    tag.setPageContext(page);
    tag.doStartTag();
    tag.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<div class=\"localePicker\""));
    // The picker must be an inline div and not a form of its own.
    assertFalse(html, html.contains("<form"));

    page = TestPages.pageFor(null);
    // A reloadFlag of Y makes the tag redirect to the login action instead of leaving the page as
    // it is.
    page.getRequest().setAttribute("reloadFlag", "Y");
    tag = new GatewayLocalePickerTag();
    tag.setPageContext(page);
    tag.doStartTag();
    tag.doEndTag();
    assertEquals("/webapps/login/?action=login", ((MockHttpServletResponse)page.getResponse()).getRedirectedUrl());
  }
}
