/*
 * Tests TitlebarTag and its button tags on a mock page. A button tag finds its titlebar through
 * setParent and hands it a bean, and a later button replaces an earlier one. A titlebar drawn with
 * no title writes an error text. Icon URLs get a CDN base from the system property
 * bbconfig.cdn.url, which each test sets and then clears in finally.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.TitlebarButtonBean;
import blackboard.servlet.data.TitlebarContextButtonBean;

import java.util.Arrays;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class TitlebarTagTest
{
  @Test
  public void buttonsReachTheirTitlebarAndALaterOneWins() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TitlebarTag bar = new TitlebarTag();
    bar.setPageContext(page);
    TitlebarButtonTag help = new TitlebarButtonTag();
    help.setPageContext(page);
    // The parent link is how the button reaches its bar; without it doStartTag throws, as
    // aButtonNeedsATitlebar shows.
    help.setParent(bar);
    help.setTitle("Help");
    help.doStartTag();
    help.doEndTag();
    assertEquals("Help", bar.getTitlebarButton().getTitle());
    // This context button replaces the help button, so the bar now holds a
    // TitlebarContextButtonBean and the cast below works.
    TitlebarContextButtonTag context = new TitlebarContextButtonTag();
    context.setPageContext(page);
    context.setParent(bar);
    context.setActive("tools");
    context.doStartTag();
    context.doEndTag();
    assertEquals("tools", ((TitlebarContextButtonBean)bar.getTitlebarButton()).getActive());
  }

  @Test(expected = JspTagException.class)
  public void aButtonNeedsATitlebar() throws Exception
  {
    TitlebarButtonTag help = new TitlebarButtonTag();
    help.setPageContext(TestPages.pageFor("jdoe"));
    help.doStartTag();
  }

  @Test
  public void aBlankTitleWithoutNavigationItemShowsTheError() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TitlebarTag bar = new TitlebarTag();
    bar.setPageContext(page);
    // Neither a title nor a navigation item is set. The output still draws the blackboard_on.gif
    // image, and the tag is afterwards reported as present on the page.
    bar.doStartTag();
    bar.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("ERROR: No Title Provided to TitlebarTag"));
    assertTrue(html, html.contains("blackboard_on.gif"));
    assertTrue(TitlebarTag.isTitlebarPresent(page));
  }

  @Test
  public void drawsTheButtonHandedOverAndAContextButtonsActiveOne() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TitlebarTag bar = new TitlebarTag();
    bar.setPageContext(page);
    // The same tag is drawn twice into one page output, with a button handed over directly between
    // start and end each time.
    bar.doStartTag();
    bar.setTitlebarButton(new TitlebarButtonBean("Help", "/webapps/taglibs/help", "/images/ci/icons/help.gif", "_blank", null));
    bar.doEndTag();
    bar.doStartTag();
    // The first argument names the active entry, so the Tools link gets class active and Help does
    // not.
    bar.setTitlebarButton(new TitlebarContextButtonBean("Tools", Arrays.asList(new TitlebarButtonBean("Help", "/help", null, null, null),
                                                                            new TitlebarButtonBean("Tools", "/tools", null, null, null))));
    bar.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<a href=\"/webapps/taglibs/help\" target=\"_blank\"><img src=\"/images/ci/icons/help.gif\" alt=\"Help\"></a>"));
    assertTrue(html, html.contains("<a href=\"/help\">Help</a><a href=\"/tools\" class=\"active\">Tools</a>"));
  }

  @Test
  public void thePluginIconGoesOnTheCdnOnce() throws Exception
  {
    // With a plugin id, the expected src is the CDN base, then /plugins/ and the id, then the icon
    // path.
    System.setProperty("bbconfig.cdn.url", "http://cdn.example");
    try
    {
      MockPageContext page = TestPages.pageFor("jdoe");
      TitlebarTag bar = new TitlebarTag();
      bar.setPageContext(page);
      bar.setIconUrl("/icons/bar.gif");
      bar.setPluginId("plug-px1");
      bar.doStartTag();
      bar.doEndTag();
      String html = TestPages.output(page);
      assertTrue(html, html.contains("<img src=\"http://cdn.example/plugins/plug-px1/icons/bar.gif\""));
    }
    finally
    {
      // Cleared in finally so later tests do not pick up the CDN base.
      System.clearProperty("bbconfig.cdn.url");
    }
  }

  @Test
  public void aProtocolRelativeCdnBaseIsPutBeforeTheIconOnce() throws Exception
  {
    // A base starting with // and no plugin id: the src is the base followed directly by the icon
    // path.
    System.setProperty("bbconfig.cdn.url", "//cdn.example");
    try
    {
      MockPageContext page = TestPages.pageFor("jdoe");
      TitlebarTag bar = new TitlebarTag();
      bar.setPageContext(page);
      bar.setIconUrl("/icons/bar.gif");
      bar.doStartTag();
      bar.doEndTag();
      String html = TestPages.output(page);
      assertTrue(html, html.contains("<img src=\"//cdn.example/icons/bar.gif\""));
    }
    finally
    {
      System.clearProperty("bbconfig.cdn.url");
    }
  }
}
