/*
 * Checks that a read-only locale picker given fr_FR writes the current language as a span, using
 * the display name français (France), and writes no select element.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class LocalePickerTagTest
{
  @Test
  public void readOnlyPickerShowsOnlyTheGivenLocale() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    LocalePickerTag tag = new LocalePickerTag();
    tag.setPageContext(page);
    // In read-only mode the locale set on the next line is the one shown.
    tag.setDisplayType(LocalePickerTag.DISPLAY_READ_ONLY);
    tag.setLocale("fr_FR");
    tag.doStartTag();
    tag.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<span class=\"currentLocale\">Current language: français (France)</span>"));
    assertTrue(html, !html.contains("<select"));
  }
}
