/*
 * Checks the date availability tag. On start it leaves a DateAvailability in request scope and
 * provides getters that return HTML for the start date selects, the time selects and the enabling
 * checkbox. setUp gives each test a fresh tag on an instructor page with form name f.
 * startOn14March2021 sets 14 March 2021 at 09:30 and starts the tag, so the getters that follow
 * read that date.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.DateAvailability;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.jsp.PageContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class DateAvailabilityTagTest
{
  private MockPageContext _page;
  private DateAvailabilityTag _tag;

  @Before
  public void setUp()
  {
    _page = TestPages.pageFor("instructor");
    _tag = new DateAvailabilityTag();
    _tag.setPageContext(_page);
    _tag.setFormName("f");
  }

  private void startOn14March2021() throws Exception
  {
    // GregorianCalendar months are zero-based, hence Calendar.MARCH; the rendered month value is
    // still 3.
    _tag.setStartDate(new GregorianCalendar(2021, Calendar.MARCH, 14, 9, 30).getTime());
    _tag.doStartTag();
  }

  @Test
  public void dateSelectsFollowTheLocaleOrderWithTheDateSelected() throws Exception
  {
    startOn14March2021();
    assertTrue(_page.getAttribute(DateAvailabilityTag.DATE_AVAILABILITY_ATTRIBUTE, PageContext.REQUEST_SCOPE)
               instanceof DateAvailability);
    String html = _tag.getStartDateSelectHtml();
    int month = html.indexOf("name=\"restrict_start_date_mm\"");
    int day = html.indexOf("name=\"restrict_start_date_dd\"");
    int year = html.indexOf("name=\"restrict_start_date_yyyy\"");
    // All three indexes must be found and must rise, so the selects come in month, day, year order
    // for this page's locale.
    assertTrue(html, 0 < month && month < day && day < year);
    assertTrue(html, html.contains("<option value = \"3\" selected = \"selected\">March</option>"));
    assertTrue(html, html.contains("<option value = \"14\" selected = \"selected\">14</option>"));
    // The day select reaches 31, as March has 31 days.
    assertTrue(html, html.contains("<option value = \"31\">31</option>"));
    assertTrue(html, html.contains("<option value = \"2018\">2018</option>"));
    assertTrue(html, html.contains("<option value = \"2024\">2024</option>"));
    // Years run from 2018 to 2024, three either side of 2021; 2017 and 2025 must not appear
    // anywhere.
    assertFalse(html, html.contains("2017") || html.contains("2025"));
    // The hidden field posts the full date and time as yyyy-MM-dd HH:mm:ss.
    assertTrue(html, html.contains("name=\"restrict_start_date\" value=\"2021-03-14 09:30:00\""));
  }

  @Test
  public void afternoonDatePostsItsTwentyFourHourTime() throws Exception
  {
    _tag.setStartDate(new GregorianCalendar(2021, Calendar.MARCH, 14, 15, 0).getTime());
    _tag.doStartTag();
    String html = _tag.getStartDateSelectHtml();
    // A 15:00 start posts as 15:00:00, although the selects use a twelve-hour clock.
    assertTrue(html, html.contains("name=\"restrict_start_date\" value=\"2021-03-14 15:00:00\""));
  }

  @Test
  public void timeSelectsUseTheTwelveHourClockUnlessTimeIsHidden() throws Exception
  {
    startOn14March2021();
    String html = _tag.getStartTimeOptionHtml();
    assertTrue(html, html.contains("name=\"restrict_start_date_hh\""));
    // Hour value 0 is labelled 12; the 9 of 09:30 is the selected hour.
    assertTrue(html, html.contains("<option value = \"0\">12</option>"));
    assertTrue(html, html.contains("<option value = \"9\" selected = \"selected\">9</option>"));
    // Minute labels are padded to two digits, while their values are not.
    assertTrue(html, html.contains("<option value = \"5\">05</option>"));
    assertTrue(html, html.contains("<option value = \"30\" selected = \"selected\">30</option>"));
    _tag.setIsShowTime(false);
    // With time hidden, the getter returns an empty string instead of a select.
    assertEquals("", _tag.getStartTimeOptionHtml());
  }

  @Test
  public void onlyAGivenDateChecksItsBoxUnlessOverridden() throws Exception
  {
    // Starting with no start date gives no start limit and an unchecked box.
    _tag.doStartTag();
    assertFalse(_tag.getIsStartLimit());
    assertFalse(_tag.getStartCheckboxHtml().contains("checked"));
    startOn14March2021();
    assertTrue(_tag.getStartCheckboxHtml().contains("checked= \"checked\""));
    // The override unchecks the box even though a date is set.
    _tag.setOverrideCheckboxesToUncheck(true);
    assertFalse(_tag.getStartCheckboxHtml().contains("checked"));
    // An empty caption falls back to the Display After label.
    _tag.setStartCaption("");
    assertTrue(_tag.getStartCheckboxHtml().contains("<label for=\"restrict_start\">Display After</label>"));
  }
}
