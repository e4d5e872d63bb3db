/*
 * Checks where the date selection tag puts its picker script. With the thread's
 * JspResourceIncludeUtil enabled, the test expects the script among the onload snippets. On a
 * second, fresh page it expects the script inline at the start of the output, inside an
 * Event.observe load handler. It also checks the month options.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertTrue;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.TestPages;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class DateSelectionTagTest
{
  private static DateSelectionTag start(MockPageContext page) throws Exception
  {
    DateSelectionTag tag = new DateSelectionTag();
    tag.setPageContext(page);
    tag.setDate(new GregorianCalendar(2021, Calendar.MARCH, 14).getTime());
    tag.doStartTag();
    return tag;
  }

  @Test
  public void pickerScriptGoesToThePageFrameOrInline() throws Exception
  {
    MockPageContext page = TestPages.pageFor("instructor");
    JspResourceIncludeUtil.getThreadInstance().setEnabled(true);
    DateSelectionTag tag = start(page);
    String snippets = JspResourceIncludeUtil.getThreadInstance().getOnLoadJsSnippets().toString();
    assertTrue(snippets, snippets.contains("new calendarLegacy.DatePicker(\"\",\"March 14, 2021\",\"\");"));
    // Months are numbered from 1, and the date's month is marked selected="true".
    String months = tag.toXhtml(Calendar.MONTH);
    assertTrue(months, months.startsWith("<option value=\"1\">January</option>\n"));
    assertTrue(months, months.contains("<option value=\"3\" selected=\"true\">March</option>"));

    page = TestPages.pageFor("instructor");
    start(page);
    String html = TestPages.output(page);
    assertTrue(html, html.startsWith("<script type=\"text/javascript\">Event.observe(window, \"load\", function() { "
                                     + "new calendarLegacy.DatePicker(\"\",\"March 14, 2021\",\"\");});</script>"));
  }
}
