/*
 * Runs a receipt tag inside a generic page frame on a mock page with global navigation turned off.
 * The HTML is read only after the frame has ended.
 */
package blackboard.servlet.tags.ngui;

import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/**
 * The receipt's defaults by type.
 */
public class ReceiptTagTest
{
  @Test
  public void failWithABlankMessageTakesTheDefaultsAndGoesBack() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    ((MockHttpServletRequest)page.getRequest()).addParameter(AbstractGlobalNavPageTag.GLOBAL_NAVIGATION, "false");
    GenericPageTag frame = new GenericPageTag();
    frame.setPageContext(page);
    frame.doStartTag();
    ReceiptTag tag = new ReceiptTag();
    tag.setPageContext(page);
    // The tags are nested the way JSP nests them: the receipt starts and ends between the frame's
    // start and end.
    tag.setParent(frame);
    tag.setType("fail");
    // A message made only of spaces counts as blank. The fail type therefore supplies its default
    // title, icon and text, and the page is marked as an error.
    tag.setMsg("  ");
    tag.doStartTag();
    tag.doEndTag();
    frame.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<span id=\"pageTitleText\">Error</span>"));
    assertTrue(html, html.contains("receipt_fail.gif"));
    assertTrue(html, html.contains("tabindex=\"0\">The action failed.</div>"));
    assertTrue(html, html.contains("page error"));
    // The fail receipt's button returns to the previous page through history.go(-1).
    assertTrue(html, html.contains("history.go(-1)"));
  }

  @Test
  public void pluginIconTakesThePluginSetAfterIt() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    ((MockHttpServletRequest)page.getRequest()).addParameter(AbstractGlobalNavPageTag.GLOBAL_NAVIGATION, "false");
    GenericPageTag frame = new GenericPageTag();
    frame.setPageContext(page);
    frame.doStartTag();
    ReceiptTag tag = new ReceiptTag();
    tag.setPageContext(page);
    tag.setParent(frame);
    tag.setIconUrl("/warn.gif");
    // The plugin id is set after the icon URL, yet the rendered src still carries the
    // /plugins/<id>/ prefix. The order of these two setters therefore does not matter.
    tag.setPluginId("rockvendor-slate");
    tag.doStartTag();
    tag.doEndTag();
    frame.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<img src=\"/plugins/rockvendor-slate/warn.gif\""));
  }
}
