/*
 * Checks the pickers of the area 6 example page. The page is fetched once into the static _html,
 * and each test matches exact fragments through assertHas. The fragments cover the markup of each
 * picker, the hidden inputs that carry its values, and the start of the script calls that set it
 * up.
 */
package blackboard.servlet;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example page of area 6 (pickers), fetched over HTTP from the built web application.
 */
public class Area6PageIT
{
  private static String _html;

  @BeforeClass
  public static void fetchPage() throws Exception
  {
    // Fetched once for the class and shared by every test, so no test may change _html.
    _html = JettyPages.page("/webapps/taglibs/examples/area6.jsp", "instructor");
  }

  private static void assertHas(String part)
  {
    // The whole page is the failure message, so a failure shows the rendered markup instead of the
    // missing fragment.
    assertTrue(_html, _html.contains(part));
  }

  @Test
  public void servesThePickersInThePageFrame()
  {
    assertHas("id=\"contentPanel\"");
    assertHas("id=\"excludeFoldersPicker\" class=\"excludeFoldersPicker\" data-org=\"false\"");
    // The picker script is handed the course id _6_1, quoted as a JavaScript string.
    assertHas("courseFilesExcludeFoldersPicker.courseId = '_6_1'");
    assertHas("<label for=\"recipients\">Recipients</label>");
    // The query parameters are joined with &amp; because the URL sits in an HTML attribute.
    assertHas("selectMultiple=true&amp;onlyShowEnabled=true&amp;hideGuest=true"
              + "&amp;entitlementFilter=course.user.VIEW&amp;enrollTypeString=Enrolled&amp;elementId=recipients");
  }

  @Test
  public void datePickerShowsItsFieldsAndStartsOnTheValue()
  {
    assertHas("<input type=\"text\" id=\"due_date\" name=\"due_date\"");
    assertHas("<option value=\"00:15\">");
    assertHas("<div class=\"stepHelp\">When the work is due.</div>");
    // The expected text stops after "Today is ", so whatever the page prints after it is not
    // compared.
    assertHas("new calendar.DatePicker('due','2020-01-31 13:05:00','','','true','false','Today is ");
    // The time picker starts from the same value as the date picker, 2020-01-31 13:05:00.
    assertHas("new calendar.TimePicker('due','2020-01-31 13:05:00',");
  }

  @Test
  public void dateRangePickerShowsBothSidesWithTheirCheckboxes()
  {
    // The start side is drawn checked and the end side below is not, so each side keeps its own
    // checkbox state.
    assertHas("<input type=\"checkbox\" id=\"start_avail_chk\" name=\"start_avail_chk\" value=\"1\" checked=\"checked\">");
    assertHas("<label for=\"start_avail_chk\">Open from</label>");
    assertHas("<input type=\"checkbox\" id=\"end_avail_chk\" name=\"end_avail_chk\" value=\"1\">");
    // The range's start picker names the end side as end and itself as avail, which links the two
    // sides.
    assertHas("new calendar.DatePicker('avail','2020-02-08 17:00:00','end','avail',");
  }

  @Test
  public void colorPickersShowTheColourAndThePalettes()
  {
    assertHas("<input type=\"hidden\" id=\"textColor\" name=\"textColor\" value=\"#33AAFF\">");
    assertHas("<div id=\"colorPickerPalette\"");
    assertHas("<input type=\"hidden\" id=\"palette\" name=\"palette\" value=\"ocean\">");
    // The saved palette ocean is the one marked selected, matching the hidden palette value above.
    assertHas("<li class=\"colorPalette selected\" data-extref=\"ocean\"");
    assertHas("<span class=\"schemePreviewHead\">Ocean</span>");
    assertHas("<span class=\"schemePreviewHead\">Restore to default</span>");
  }

  @Test
  public void filePickerListsTheAttachedFilesWithTheirColumns()
  {
    assertHas("<th scope=\"col\" id=\"fileName\" class=\"\">File Name</th>");
    assertHas("<input type=\"hidden\" name=\"attachments_attachmentType\" value=\"AC\">");
    assertHas("<input type=\"hidden\" name=\"attachments_fileId\" value=\"_68_1\">");
    // The permanent id drops the leading underscore of the file id, so _68_1 becomes 68_1.
    assertHas("<span class=\"fileName\" data-permanent-id=\"68_1\">");
    assertHas("<td class=\"\" align=\"left\">Instructor</td>");
    // The remove checkbox belongs to a different attached file, _67_1, than the one whose hidden
    // id is checked above.
    assertHas("<input type=\"checkbox\" name=\"attachments_remove\" value=\"_67_1\"");
    assertHas("<input type=\"file\" id=\"picture_LocalFile0\" name=\"picture_LocalFile0\" aria-required=\"true\">");
  }

  @Test
  public void nodePickerListsTheNodesByTheirState()
  {
    assertHas("<a href=\"#\" class=\"button-4\" id=\"nodes_browse\" onclick=\"return false;\">Browse</a>");
    assertHas("<input type=\"hidden\" name=\"nodes_EXISTING\" value=\"_63_1\">");
    assertHas("<input type=\"hidden\" name=\"nodes_NEW_NODE_TO_ADD\" value=\"_64_1\">");
    // The existing node _63_1 is the one marked primary, while _64_1 is only listed as a node to
    // add.
    assertHas("<input type=\"radio\" name=\"nodes_PrimaryNode\" value=\"_63_1\" checked=\"checked\">");
  }

  @Test
  public void mashupPickerOffersTheCourseMashups()
  {
    assertHas("<div class=\"mashupPicker actionMenuContainer\" id=\"mashups\">");
    // The mashup link carries the content id _61_1 in its query.
    assertHas("<li><a href=\"/webapps/mashups/create.jsp?content_id=_61_1\">Video Mashup</a></li>");
  }
}
