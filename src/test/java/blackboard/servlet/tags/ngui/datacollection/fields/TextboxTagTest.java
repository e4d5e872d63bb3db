/*
 * Exercises the text box tag through its setters, init, isDhtml and the static request reader,
 * using mock pages and requests. Refusals are expected as JspException, and assertRejected can
 * also require the wrapped cause to be of a given class. The other tests read back state after
 * init: the derived format, each box's position among the text boxes of one request, and which
 * user agents get the rich editor.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.base.FormattedText;
import blackboard.servlet.TestPages;
import blackboard.servlet.tags.ngui.datacollection.DataCollectionTag;
import blackboard.servlet.tags.ngui.datacollection.StepTag;

import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/**
 * The rules the text box tag rests on: the settings it refuses, the format it derives, how the
 * text boxes of a request are numbered, which browsers get the rich editor and how a submitted text
 * is read back.
 */
public class TextboxTagTest
{
  /**
   * Every box here is named desc. The reader test looks for desctext and desctype, which are this
   * name followed by text and by type.
   */
  private static TextboxTag textbox(MockPageContext page)
  {
    TextboxTag tag = new TextboxTag();
    tag.setPageContext(page);
    tag.setName("desc");
    return tag;
  }

  /**
   * A null cause class skips the cause check, so only the refusal is tested. Otherwise the
   * JspException's cause must be an instance of the given class, and a null cause fails because
   * isInstance(null) is false.
   */
  private static void assertRejected(String what, JspTagCall call, Class<?> cause)
  {
    try
    {
      call.run();
      fail(what + " was accepted");
    }
    catch (JspException e)
    {
      assertTrue(what + ": " + e.getCause(), cause == null || cause.isInstance(e.getCause()));
    }
  }

  private interface JspTagCall
  {
    void run() throws JspException;
  }

  @Test
  public void contradictorySettingsAndMissingParentsAreRefused()
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TextboxTag counter = textbox(page);
    counter.setDisplayCharacterCounter(true);
    counter.setMaxLength("100");
    // No cause class is passed, so any JspException from doEndTag counts as the refusal.
    assertRejected("a character counter on a rich text box", counter::doEndTag, null);

    TextboxTag upload = textbox(page);
    upload.setSupportUpload("CS,L");
    // This upload setting must be refused with an IllegalArgumentException as the wrapped cause.
    assertRejected("content system files only and local files only", upload::doEndTag,
                   IllegalArgumentException.class);

    StepTag step = new StepTag();
    step.setParent(new DataCollectionTag());
    TextboxTag inStep = textbox(page);
    inStep.setParent(step);
    assertRejected("a text box in a step outside a data element", inStep::doEndTag, null);

    TextboxToolbarButtonTag button = new TextboxToolbarButtonTag();
    button.setPageContext(page);
    assertRejected("a toolbar button outside a text box", button::doStartTag, null);
  }

  @Test
  public void formatComesFromTheFormattedTextElseTheFormatAttribute() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TextboxTag html = textbox(page);
    html.setText("<b>bold</b>");
    // init derives the format from the text, and markup such as <b> makes it HTML.
    html.init();
    assertEquals(FormattedText.Type.HTML, html.getFormattedText().getType());

    TextboxTag spellcheckOnly = textbox(page);
    spellcheckOnly.setText("plain words");
    spellcheckOnly.setIsSpellcheckOnly(true);
    spellcheckOnly.init();
    assertEquals(FormattedText.Type.SMART_TEXT, spellcheckOnly.getFormattedText().getType());
    // Spellcheck-only gives SMART_TEXT, and the box then reports that it is not formatted text.
    assertFalse(spellcheckOnly.getIsFormattedText());

    TextboxTag formatted = textbox(page);
    formatted.setText("ignored");
    formatted.setFormat("HTML");
    // The FormattedText set last replaces both the earlier string and the HTML attribute. After
    // init, text and format both come from it, so PLAIN_TEXT wins over HTML.
    formatted.setText(new FormattedText("line", FormattedText.Type.PLAIN_TEXT));
    formatted.init();
    assertEquals("line", formatted.getText());
    assertEquals(TextboxTag.PLAIN_TEXT, formatted.getFormat());

    TextboxTag empty = textbox(page);
    // With no text at all, init leaves no FormattedText and the format falls back to SMART_TEXT.
    empty.init();
    assertNull(empty.getFormattedText());
    assertEquals(TextboxTag.SMART_TEXT, empty.getFormat());
  }

  @Test
  public void textBoxesOfARequestAreNumberedInOrder() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TextboxTag first = textbox(page);
    first.init();
    TextboxTag second = textbox(page);
    second.init();
    assertTrue(first.isFirstTextBox());
    // Both boxes share the page's request. The first reports itself as the first box and the
    // second gets index 1.
    assertEquals(Integer.valueOf(1), second.getTagIndex());
  }

  @Test
  public void onlyKnownBrowsersGetTheRichEditor() throws Exception
  {
    // The Firefox and Safari strings expect the rich editor. The old MSIE string and the Chrome
    // string do not, and the null row stands for a request without a real agent.
    String[][] agents = {
        { "Mozilla/5.0 (Windows NT 10.0; rv:115.0) Gecko/20100101 Firefox/115.0", "true" },
        { "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 Version/17.1 Safari/605.1.15", "true" },
        { "Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0)", "false" },
        { "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36", "false" },
        { null, "false" } };
    for (String[] agent : agents)
    {
      MockPageContext page = TestPages.pageFor("jdoe");
      ((MockHttpServletRequest)page.getRequest()).addHeader("User-Agent", agent[0] == null ? "" : agent[0]);
      TextboxTag tag = textbox(page);
      assertEquals(agent[0], Boolean.parseBoolean(agent[1]), tag.isDhtml());
      tag.setIsSpellcheckOnly(true);
      // After switching to spellcheck-only, none of the agents in the table reports ActiveX.
      assertFalse(agent[0], tag.getIsActiveX());
    }
  }

  @Test
  public void submittedTextIsReadWithItsFormatOrAsEmptySmartText()
  {
    MockHttpServletRequest request = new MockHttpServletRequest();
    request.addParameter("desctext", "<p>Hi</p>");
    request.addParameter("desctype", TextboxTag.HTML);
    // The static reader finds the parameters by appending text and type to the base name.
    FormattedText text = TextboxTag.getFormattedText(request, "desc");
    assertEquals("<p>Hi</p>", text.getText());
    assertEquals(FormattedText.Type.HTML, text.getType());

    // When neither parameter exists, the result is an empty SMART_TEXT value rather than null.
    FormattedText missing = TextboxTag.getFormattedText(request, "other");
    assertEquals("", missing.getText());
    assertEquals(FormattedText.Type.SMART_TEXT, missing.getType());
  }
}
