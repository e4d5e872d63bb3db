/*
 * Tests the return codes and output of GenericPageTag. An anonymous user gets SKIP_BODY, then
 * SKIP_PAGE and a redirect. A signed-in user gets a buffered body and EVAL_PAGE, and the written
 * document holds the title, the content panel and a loading key for the lightbox.
 */
package blackboard.servlet.tags.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class GenericPageTagTest
{
  @Test
  public void sendsAnonymousUsersToLogin() throws Exception
  {
    MockPageContext page = TestPages.pageFor(null);
    GenericPageTag tag = new GenericPageTag();
    tag.setPageContext(page);
    // A null user makes the tag skip its body and, after it, the rest of the page.
    assertEquals(Tag.SKIP_BODY, tag.doStartTag());
    assertEquals(Tag.SKIP_PAGE, tag.doEndTag());
    // Only checks that a redirect happened, not where it leads.
    assertNotNull(((MockHttpServletResponse)page.getResponse()).getRedirectedUrl());
  }

  @Test
  public void writesTheDocumentWithTitleAndFrame() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    ((MockHttpServletRequest)page.getRequest()).addParameter(AbstractGlobalNavPageTag.GLOBAL_NAVIGATION, "false");
    GenericPageTag tag = new GenericPageTag();
    tag.setPageContext(page);
    tag.setTitle("Grades");
    // A signed-in user gets EVAL_BODY_BUFFERED, so the body is buffered.
    assertEquals(BodyTag.EVAL_BODY_BUFFERED, tag.doStartTag());
    assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
    String html = TestPages.output(page);
    // The given title comes first, followed by " - " and more text.
    assertTrue(html, html.contains("<title>Grades - "));
    assertTrue(html, html.contains("id=\"contentPanel\""));
    assertTrue(html, html.contains("page.bundle.addKey('lightbox.loading'"));
  }
}
