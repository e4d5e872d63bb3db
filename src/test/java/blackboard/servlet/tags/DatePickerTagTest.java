/*
 * Checks the date picker tag. Pickers on one page number their fields from a counter kept in
 * request scope. The DatePicker that the tag leaves in request scope drives option rendering
 * through toXhtml and selectHtmlToString. setUp gives each test a fresh instructor page, so the
 * counter starts over.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.jsp.PageContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class DatePickerTagTest
{
  private MockPageContext _page;

  @Before
  public void setUp()
  {
    _page = TestPages.pageFor("instructor");
  }

  /**
   * Every picker starts at 14 March 2021, 09:32; a null index lets the tag take the next number
   * from the page counter.
   */
  private DatePickerTag start(Integer index) throws Exception
  {
    DatePickerTag tag = new DatePickerTag();
    tag.setPageContext(_page);
    tag.setStartDate(new GregorianCalendar(2021, Calendar.MARCH, 14, 9, 32));
    tag.setDatePickerIndex(index);
    tag.doStartTag();
    return tag;
  }

  @Test
  public void pickersOfOnePageNumberTheirFields() throws Exception
  {
    start(null);
    start(null);
    String html = TestPages.output(_page);
    assertTrue(html, html.contains("id=\"start_start_date_0_date\""));
    // The first two unnumbered pickers get 0 and 1.
    assertTrue(html, html.contains("id=\"start_start_date_1_date\""));
    start(5);
    start(null);
    // After a picker given index 5 and one unnumbered picker, the test expects the counter to read
    // 6.
    assertEquals(6, _page.getAttribute(DatePickerTag.DATE_PICKER_INDEX_ATTRIBUTE, PageContext.REQUEST_SCOPE));
  }

  @Test
  public void aReusedPickerNumbersItsFieldsAnew() throws Exception
  {
    // Starting the same tag twice writes fields numbered 1 the second time, so a number is taken
    // on each start.
    start(null).doStartTag();
    String html = TestPages.output(_page);
    assertTrue(html, html.contains("id=\"start_start_date_1_date\""));
  }

  @Test
  public void minutesStepByTheIncrementAndFutureYearsCanBeFilteredOut() throws Exception
  {
    DatePickerTag tag = new DatePickerTag();
    tag.setPageContext(_page);
    tag.setStartDate(new GregorianCalendar(2021, Calendar.MARCH, 14, 9, 32));
    tag.setMinuteIncrement(15);
    tag.setFilterFutureYears(true);
    tag.doStartTag();
    DatePicker picker = (DatePicker)_page.getAttribute(DatePickerTag.DATE_PICKER_ATTRIBUTE, PageContext.REQUEST_SCOPE);
    // Setting the period to minutes makes toXhtml render the minute options.
    picker.setPeriod(Calendar.MINUTE);
    // A step of 15 gives 00, 15, 30 and 45; the 32 of 09:32 falls between 30 and 45, and 30 is
    // selected.
    assertEquals("<option value = \"0\">00</option>\n<option value = \"15\">15</option>\n"
                 + "<option value = \"30\" selected = \"selected\">30</option>\n<option value = \"45\">45</option>\n",
                 tag.toXhtml(picker));
    String years = tag.selectHtmlToString("Y", picker, "due");
    // With future years filtered out, 2021 is the only year on offer and the select closes right
    // after it.
    assertTrue(years, years.endsWith("_dd,this)\"><option value = \"2021\" selected = \"selected\">2021</option>\n</select>"));
  }
}
