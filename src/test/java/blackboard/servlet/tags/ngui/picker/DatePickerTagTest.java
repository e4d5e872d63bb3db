/*
 * Exercises the single date picker and the date range picker through their shared base tag. render
 * gives each tag the same page and the base field name due, runs the start and end tag, and
 * returns the page output, while snippets reads the on-load script the tag queued. The tests check
 * the value a picker starts on when none is given, which settings make the tag throw JspException,
 * and how a backward range and a required range are written.
 */
package blackboard.servlet.tags.ngui.picker;

import static org.junit.Assert.assertTrue;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.TestPages;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The date and date range pickers: which values they start on and which settings they refuse.
 */
public class DatePickerTagTest
{
  /**
   * JUnit builds a new instance for each test, so each test gets its own page.
   */
  private MockPageContext _page = TestPages.pageFor("instructor", "instructor");

  private String snippets()
  {
    return JspResourceIncludeUtil.getThreadInstance().getOnLoadJsSnippets().toString();
  }

  /**
   * Takes the base type so both picker tags go through the same cycle; due is the name the
   * expected script arguments and element ids are built from.
   */
  private String render(BaseDatePickerTag tag) throws Exception
  {
    tag.setPageContext(_page);
    tag.setBaseFieldName("due");
    tag.doStartTag();
    tag.doEndTag();
    return TestPages.output(_page);
  }

  @Test
  public void anOptionalPickerGivenNoValueStartsEmptyAndARequiredOneOnNow() throws Exception
  {
    DatePickerTag optional = new DatePickerTag();
    // With no value, the optional picker's script gets empty strings as its value arguments.
    optional.setDateTimeValue(null);
    render(optional);
    assertTrue(snippets(), snippets().contains("new calendar.DatePicker('due','','',''"));

    DatePickerTag required = new DatePickerTag();
    required.setIsRequired(true);
    required.setDateTimeValue(null);
    render(required);
    // A required picker with no value starts on the current time, so only the year prefix is
    // checked, which keeps the test independent of the exact moment.
    int year = Calendar.getInstance().get(Calendar.YEAR);
    assertTrue(snippets(), snippets().contains("new calendar.DatePicker('due','" + year + "-"));
  }

  @Test(expected = JspException.class)
  public void hidingBothDateAndTimeIsRefused() throws Exception
  {
    DatePickerTag tag = new DatePickerTag();
    // Turning off date display here is expected to make the start tag throw JspException.
    tag.setShowDate(false);
    render(tag);
  }

  @Test(expected = JspException.class)
  public void aFutureValueIsRefusedWhenFutureYearsAreFiltered() throws Exception
  {
    DatePickerTag tag = new DatePickerTag();
    tag.setFilterFutureYears(true);
    // One year ahead of now always falls in a future year, so the filter must reject it.
    Calendar nextYear = Calendar.getInstance();
    nextYear.add(Calendar.YEAR, 1);
    tag.setDateTimeValue(nextYear);
    render(tag);
  }

  @Test
  public void aRangeEndingBeforeItStartsLosesItsEnd() throws Exception
  {
    DateRangePickerTag tag = new DateRangePickerTag();
    // The end, 1 February 2020, falls a week before the start, 8 February. The end picker's value
    // is expected to be dropped to an empty string, and end_due_chk is written without a checked
    // mark.
    tag.setStartDateTime(new GregorianCalendar(2020, Calendar.FEBRUARY, 8, 10, 0));
    tag.setEndDateTime(new GregorianCalendar(2020, Calendar.FEBRUARY, 1, 10, 0));
    String html = render(tag);
    assertTrue(snippets(), snippets().contains("new calendar.DatePicker('due','','end','due'"));
    assertTrue(html, html.contains("<input type=\"checkbox\" id=\"end_due_chk\" name=\"end_due_chk\" value=\"1\">"));
  }

  @Test
  public void aRequiredRangeHasNoCheckboxes() throws Exception
  {
    DateRangePickerTag tag = new DateRangePickerTag();
    tag.setIsRequired(true);
    String html = render(tag);
    // A required range shows the Display After caption and submits start_due_chk as a hidden field
    // with value 1, where an optional range has a checkbox the user could clear.
    assertTrue(html, html.contains("<span class=\"caption\">Display After</span>"));
    assertTrue(html, html.contains("<input type=\"hidden\" id=\"start_due_chk\" name=\"start_due_chk\" value=\"1\">"));
  }
}
