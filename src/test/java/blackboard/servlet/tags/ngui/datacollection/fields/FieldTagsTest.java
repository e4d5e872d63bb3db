/*
 * Checks where the field tags may stand, which attributes they insist on and how their output is
 * written, by calling tag lifecycle methods directly on mock pages. Refusals go through
 * assertRejected, which accepts either a JspException or an IllegalArgumentException. These tests
 * fix that a call is refused but not which of the two a given tag throws. The output cases nest a
 * field under a data element and compare the written markup.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;
import blackboard.servlet.tags.ngui.datacollection.DataCollectionTag;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.tags.ngui.datacollection.StepSubtitleTag;
import blackboard.servlet.tags.ngui.datacollection.StepTag;

import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The rules the field tags rest on: where they may stand, the attributes they need, and how their
 * extra attributes are written.
 */
public class FieldTagsTest
{
  /**
   * Passes only if the call throws. The AssertionError from fail() is an Error, not an Exception,
   * so it escapes the catch block and is not taken for a refusal.
   */
  private static void assertRejected(String what, ThrowingRunnable run)
  {
    try
    {
      run.run();
      fail(what + " was accepted");
    }
    catch (Exception e)
    {
      assertTrue(what + ": " + e, e instanceof JspException || e instanceof IllegalArgumentException);
    }
  }

  /**
   * Lets method references such as select::doStartTag, which declare checked exceptions, be passed
   * where a plain Runnable could not take them.
   */
  private interface ThrowingRunnable
  {
    void run() throws Exception;
  }

  @Test
  public void nestedTagsNeedTheirParents()
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    StepTag step = new StepTag();
    // The step gets a collection parent, so the only nesting rule the select breaks is the missing
    // data element.
    step.setParent(new DataCollectionTag());
    SelectElementTag select = new SelectElementTag();
    select.setPageContext(page);
    select.setParent(step);
    select.setName("term");
    assertRejected("a field in a step outside a data element", select::doStartTag);

    SelectOptionElementTag option = new SelectOptionElementTag();
    option.setPageContext(page);
    // The option has no parent at all and is checked at its end tag, not its start tag.
    assertRejected("an option outside a select", option::doEndTag);

    StepSubtitleTag subtitle = new StepSubtitleTag();
    subtitle.setJspContext(page);
    assertRejected("a subtitle outside a step", subtitle::doTag);

    ElementInstructionsTag instructions = new ElementInstructionsTag();
    instructions.setJspContext(page);
    assertRejected("instructions outside a data element", instructions::doTag);

    MultiSelectActionTag action = new MultiSelectActionTag();
    action.setPageContext(page);
    assertRejected("an action outside a multi select", action::doStartTag);
  }

  @Test
  public void requiredAttributesAreChecked()
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    CheckboxElementTag checkbox = new CheckboxElementTag();
    checkbox.setPageContext(page);
    // Only the name is set, so the missing value is the sole gap in this check box.
    checkbox.setName("agree");
    assertRejected("a check box without a value", checkbox::doStartTag);

    HiddenElementTag hidden = new HiddenElementTag();
    hidden.setPageContext(page);
    assertRejected("a hidden field without a name", hidden::doStartTag);

    MultiSelectTag multiSelect = new MultiSelectTag();
    multiSelect.setPageContext(page);
    assertRejected("a multi select without a form name", multiSelect::doStartTag);
  }

  @Test
  public void fieldInADataElementTakesItsIdFromTheNameAndWritesExtraAttributesEscaped() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    DataElementTag element = new DataElementTag();
    element.setPageContext(page);
    HiddenElementTag hidden = new HiddenElementTag();
    hidden.setPageContext(page);
    hidden.setParent(element);
    hidden.setName("token");
    hidden.setValue("<a>");
    // A null namespace with a data-note attribute. The expected markup shows the double quotes in
    // this value written as &quot;.
    hidden.setDynamicAttribute(null, "data-note", "say \"hi\"");
    hidden.doStartTag();
    hidden.doEndTag();
    // No id was set, yet the expected id equals the name. The value's angle brackets come out as
    // entities, and trim keeps surrounding whitespace out of the comparison.
    assertEquals("<input type=\"hidden\" name=\"token\" id=\"token\" value=\"&lt;a&gt;\" data-note=\"say &quot;hi&quot;\">",
                 TestPages.output(page).trim());
  }

  @Test
  public void displayOnlyTextShowsItsValueEscaped() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    DataElementTag element = new DataElementTag();
    element.setPageContext(page);
    TextElementTag text = new TextElementTag();
    text.setPageContext(page);
    text.setParent(element);
    text.setName("nick");
    text.setValue("<b>Ada</b>");
    text.setDisplayOnly(true);
    text.doStartTag();
    text.doEndTag();
    String html = TestPages.output(page);
    // Display-only text is written as a span carrying the name as id instead of an input, and the
    // value's markup is escaped rather than rendered.
    assertTrue(html, html.contains("<span class=\"displayOnly\" id=\"nick\">&lt;b&gt;Ada&lt;/b&gt;</span>"));
  }
}
