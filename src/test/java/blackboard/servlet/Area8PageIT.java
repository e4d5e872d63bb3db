/*
 * Fetches the area 8 example page once per class as the instructor and checks, test by test, that
 * each classic tag wrote its expected HTML fragment. The @BeforeClass method fills the shared
 * _html field before any test runs, and the has helper asserts that a fragment is present. A few
 * tests use assertFalse to check that content is held back. One test fetches the page again with a
 * course_id because it needs that request parameter carried into a form.
 */
package blackboard.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The area 8 example page (classic tags A to L), fetched from the built web application.
 */
public class Area8PageIT
{
  private static String _html;

  @BeforeClass
  public static void fetch() throws Exception
  {
    _html = JettyPages.page("/webapps/taglibs/examples/area8.jsp", "instructor");
  }

  /**
   * Matches the text verbatim, including whitespace and attribute order, and uses the whole page
   * as the failure message.
   */
  private static void has(String text)
  {
    assertTrue(_html, _html.contains(text));
  }

  @Test
  public void actionBarCollectsItsItemsMenusAndSelects()
  {
    has("<li class=\"actionItem active\"><a href=\"/webapps/taglibs/add\"><img src=\"/images/add.gif\" alt=\"\">Add Item</a></li>");
    has("<li><a href=\"/webapps/taglibs/export\" target=\"_blank\">Export</a></li>");
    // Exactly the option with value /second must carry selected.
    has("<option value=\"/second\" selected>Second</option>");
  }

  @Test
  public void attributeListShowsSortedPageWithItsColumns()
  {
    has("<h3 class=\"listLabel\">Users</h3>");
    has("<input type=\"checkbox\" name=\"pick\" value=\"row\">");
    // Three cells of one row: the second column is left aligned with bold text, and the third is
    // centered with nowrap, so each column's settings must reach its td.
    has("<td>adam</td><td align=\"left\"><b>Abbott</b></td><td align=\"center\" nowrap>note</td>");
    has("href=\"/webapps/taglibs/edit\" onclick=\"\">Edit</a>");
    // A link to page 2 shows the list spans more than one page; the ampersand in the href must be
    // escaped as &amp;.
    has("<a href=\"?&amp;pageIndex=2\">2</a>");
    has("Customize List</a>");
    // Two rows per page: zoe is on the second page; the secure column needs an entitlement.
    assertFalse(_html, _html.contains("<td>zoe</td>"));
    assertFalse(_html, _html.contains("Secret"));
  }

  @Test
  public void includedTagsWriteTheirJsps()
  {
    has("<div class=\"box\" style=\"border: 1px solid #000000; background-color: #FFFFEE;\">Boxed text</div>");
    // This box has the same class as the one above but no body, so its div is empty and only its
    // colours differ.
    has("<div class=\"box\" style=\"border: 1px solid #CC0000; background-color: #F0F0F0;\"></div>");
    has("<h1 class=\"courseTitle\">Area Eight Course</h1>");
    has("<a href=\"/webapps/taglibs/signup\">Create Account</a>");
    // Title, body and login welcome must follow each other separated by single newlines, so the
    // included JSPs must keep this order.
    has("<h1 class=\"documentTitle\">Document title</h1>\ndocument body\n<div class=\"loginWelcome\">");
    has("<p style=\"font-family: Arial, Helvetica, sans-serif; font-size: 2;\">Welcome to area eight</p><div class=\"loginError\">Bad login</div></div>\n</div>");
    has("style=\"background-color: #003366; color: #FFCC00; background-image: url('/images/ci/cnavbtns/solid/blue/bg.gif');\"><span class=\"courseTitlebarTitle\">Course Tools</span>\ntitlebar body</div>");
    has("<div class=\"filePicker\" id=\"attachment_picker\" data-form=\"uploadForm\"");
    // The message for choosing both a local and a content collection file is written into a data
    // attribute, with the field label Attachment filled into its text.
    has("data-cs-target=\"/users/instructor\" data-both-nonempty-error=\"Choose only one file for Attachment: a local file or a content collection file. Remove one of the files before adding another.\"");
    has("<input type=\"file\" id=\"attachment_localFile\" name=\"attachment_localFile\">");
  }

  @Test
  public void simpleTagsRender()
  {
    has("alt='Expand or collapse Step One'");
    has("<input type=hidden name=\"themeColor\" value=\"336699\" />");
    has("<p id=\"constantValue\">blackboard.servlet.tags.BoxTag</p>");
    has("<p id=\"enumValue\">CONTINUOUS</p>");
    has("<OPTION VALUE=\"green\">green</OPTION>");
    has("<span class=\"row\">[green]</span>");
    // The expected value has hours without padding and minutes and seconds in two digits.
    has("<p id=\"duration\">1:02:03</p>");
    has("area8Tree.loadOrReplaceFromCache('root')");
    has("<span class=\"pageinstructions\">Follow these instructions</span>");
    has("<script type=\"text/javascript\" src=\"/javascript/area8.js\"></script>");
    has("href=\"/webapps/taglibs/go\" onclick=\"\">Go</a>");
  }

  @Test
  public void localePickerListsTheLocalesUsersMayChoose()
  {
    has("<form method=\"post\" action=\"/webapps/taglibs/examples/area8.jsp\">");
    has("<select id=\"localePickerSelect\" name=\"locale\" size=\"3\" title=\"Select a language\" onchange=\"this.form.submit()\">");
    // The empty value is the default entry and comes first; only fr_FR is expected to carry
    // selected, while the default and en_US do not.
    has("<option value=\"\">Default (English (United States)) </option>\n<option value=\"en_US\">English (United States)</option>\n<option value=\"fr_FR\" selected>");
    // German is not enabled for users.
    assertFalse(_html, _html.contains("de_DE"));
  }

  @Test
  public void namesAndNavigationItemsRender()
  {
    has("<p id=\"formatName\">Ada Lovelace</p>");
    // The heading links to the edit URL with user_id appended, and the box body then opens a
    // subcaret list for the nested items checked next.
    has("<h2><a href=\"/webapps/taglibs/edit?user_id=_instructor_1\">Edit Course</a></h2>\n<div class=\"boxbody\">\nChange the course<ul class=\"subcaret\">");
    has("<li class=\"complete\" title=\"Step complete\"><a href=\"/webapps/taglibs/content\">Add Content</a>\n</li>");
    has("<a href=\"/webapps/taglibs/content\">Content</a>\n</h2>\n   <div class=\"boxbody\">\nAdd more   </div>");
    has("<a target=\"_blank\" href=\"/webapps/taglibs/preview\" style=\"float:left;\">See it as a student</a>");
  }

  @Test
  public void pickersAndSearchBarRender()
  {
    // The onclick is HTML-escaped, with quotes as &#39; and ampersands as &amp;, including a
    // doubled &amp;&amp; that leaves an empty parameter between showInstantEvaluated and
    // elementId.
    has("onclick=\"window.open(&#39;/webapps/caliper/execute/instrumentPicker?dispatch=openPicker&amp;typeKey=rubric&amp;showInstantEvaluated=true&amp;&amp;elementId=instrument&#39;");
    has("<option value=\"userName\">User Name</option>\n<option value=\"familyName\">Family Name</option>\n</select>");
    has("<option value=\"Contains\" selected>Contains</option>");
    has("<input type=\"submit\" class=\"button-4\" value=\"Find\">\n<span class=\"searchbarBody\"><em>search help</em></span></div>");
  }

  @Test
  public void dateTagsRenderTheirPickersAndScripts()
  {
    has("<span class=\"datePicker legacyDatePicker\" id=\"dueDate_picker\"");
    // The DatePicker call receives the field name, the date written as month name, day and year,
    // and two further names.
    has("new calendarLegacy.DatePicker(\"showFrom\",\"March 14, 2021\",\"start\",\"restrict_end_date\");");
    // The checkbox id joins the prefix start, the field name showFrom and _chk, and it comes out
    // checked.
    has("<input type=\"checkbox\" id=\"start_showFrom_chk\" name=\"start_showFrom_chk\" value=\"1\" checked=\"checked\">\n"
        + "    <label for=\"start_showFrom_chk\">Display After</label>");
    has("<label for=\"end_restrict_end_date_chk\">Hide after</label>");
    has("new calendarLegacy.TimePicker(\"end_date_0\",\"9:30 AM\",\"end\",\"start_date\");");
    has("<label for=\"start_start_date_0_chk\">From</label>");
  }

  @Test
  public void dataElementsAndInstructionsWrapTheirBodies()
  {
    // A required element puts its marker inside the label, and the label's for attribute matches
    // the input id nameField.
    has("<li id=\"nameElement\" class=\"dataElement\">\n  <div class=\"label\"><label for=\"nameField\"><span class=\"required\" title=\"Required\">*</span> Name</label></div>\n  <div class=\"field\">\n<input id=\"nameField\" name=\"name\" />");
    has("<ol><li class=\"dataElement\">\n  <div class=\"label\">Nickname</div>");
    // The step help comes after the body but inside the field div, before the element's li closes.
    has("<li><input name=\"nick\" /></li>  <div class=\"stepHelp\">Shown to classmates</div>\n  </div>\n</li>\n</ol>");
    has("<p class=\"stepHelp\" tabindex=\"0\">Fill in every field.</p>");
  }

  @Test
  public void caretListGroupsNavItemsAndCaretsWithEditMenus()
  {
    // The first caret group is numbered 0; its item writes the icon first, then the title link,
    // which opens in a new window.
    has("<ul class=\"caretGroup\" data-group=\"0\">\n<li class=\"caretItem\">\n<img src=\"/images/mail.gif\" alt=\"\" class=\"caretIcon\" />"
        + "<span class=\"caretTitle\"><a href=\"/webapps/taglibs/mail\" target=\"_blank\">Send Email</a></span>");
    has("onclick=\"hideTool('area8_mailer')\">Hide</a>");
    has("<a href=\"/webapps/taglibs/roster\">Class List</a>");
    // A group without a name gets CARET_GROUP_NAME_EMPTY as its data-group value.
    has("<ul class=\"caretGroup\" data-group=\"CARET_GROUP_NAME_EMPTY\">");
    has("<div class=\"caretDescription\">Read the course help</div>");
    has("<a href=\"/webapps/taglibs/back\" class=\"genericButton PageLevel\">OK</a>");
    // Unlike has, this assertion carries no message, so a failure does not print the page.
    assertFalse(_html.contains("Secret Tool"));
  }

  @Test
  public void fileUploadShowsItsFilePickerWithBundleDefaults()
  {
    has("<div class=\"filePicker mode-LOCAL_OR_CS_FILE\" id=\"upload_filePicker\"");
    has("<span class=\"label\">Upload</span>\n    <input type=\"file\" id=\"upload_chooseLocalFile\" name=\"upload_chooseLocalFile\">");
    has("Attach a file from your computer or from the content collection.</div>");
    has("<th scope=\"col\" id=\"fileName\" class=\"\">File Name</th>");
  }

  @Test
  public void errorReceiptReportsTheExceptionWithItsButtons()
  {
    // Only the fixed text before the error ID is matched; the ID that follows is not checked.
    has("Choose a course first. Error ID: ");
    has("<a class=\"button-form_action\" name=\"cancel\" href=\"/webapps/taglibs/back\">Cancel</a>"
        + "<a class=\"button-form_action\" name=\"ok\" href=\"/webapps/taglibs/examples/area8.jsp\">OK</a>");
  }

  @Test
  public void classicListShowsTheSortedFirstPageOfItsElements()
  {
    has("<table class=\"list\" id=\"courseList\" width=\"80%\" summary=\"Courses of the term\">");
    // A header row is followed by a sort row: the unsorted column links to sortBy=courseId, and
    // the sorted column shows only a span.
    has("<tr class=\"listHeader\"><th scope=\"col\">Course ID</th><th scope=\"col\" abbr=\"Name\">Title</th></tr>\n"
        + "<tr class=\"sortRow\"><th><a href=\"/webapps/taglibs/examples/area8.jsp?startIndex=0&amp;sortBy=courseId\">Sort</a></th>"
        + "<th><span class=\"sorted\">Sorted</span></th></tr>");
    // Rows alternate the bWhite and bLight classes, and the first two are ART150 and BIO101, in
    // ascending order.
    has("<tr class=\"bWhite\"><td align=\"left\" valign=\"middle\" nowrap>ART150</td>"
        + "<td align=\"left\" valign=\"middle\"><a href=\"/webapps/taglibs/course?id=ART150\">Art History</a></td></tr>\n"
        + "<tr class=\"bLight\"><td align=\"left\" valign=\"middle\" nowrap>BIO101</td>");
    // With two rows per page and three elements, page 1 shows rows 1 to 2, and the link to page 2
    // starts at index 2; the third element, Chemistry, stays off this page.
    has("Displaying 1 to 2 of 3</span> <span class=\"pagingLinks\"><strong>1</strong> "
        + "<a href=\"/webapps/taglibs/examples/area8.jsp?startIndex=2&amp;sortBy=title\">2</a>");
    assertFalse(_html.contains(">Chemistry</a>"));
  }

  @Test
  public void classicBreadcrumbBarShowsCourseNavigationAndBodyCrumbs()
  {
    // No course in the context: the bar takes the course of its course page.
    has("<li id=\"crumb_1\" class=\"crumb root\"><a href=\"/webapps/taglibs/examples/area8.jsp?course_id=_8_1\" target=\"content\">Course Home</a></li>\n"
        + "      <li id=\"crumb_2\" class=\"crumb\"><a href=\"/webapps/taglibs/edit?user_id=_instructor_1&course_id=_8_1\">Edit Course</a></li>\n"
        + "      <li id=\"crumb_3\" class=\"crumb\"><a href=\"/webapps/taglibs/content?course_id=_8_1\">Add Content</a></li>\n"
        + "      <li id=\"crumb_4\" class=\"crumb\">");
    // The last crumb has class last and plain text instead of a link.
    has("<li id=\"crumb_5\" class=\"crumb last\"><span>Area 8</span></li>");
    has("new page.BreadcrumbExpander( breadcrumbBar, 'Show all breadcrumbs' );");
    has("<div class=\"locationPane\"><div id=\"contentPane\" class=\"contcollapsed\">");
  }

  @Test
  public void actionMenuKeepsItsGivenItemsBeforeItsNestedOnes()
  {
    // Import is expected before Print inside the Presets menu, matching the rule in the test name
    // that given items come before nested ones.
    has("<a href=\"#\">Presets</a><ul class=\"actionMenuItems\"><li><a href=\"/webapps/taglibs/import\">Import</a></li>"
        + "<li><a href=\"/webapps/taglibs/print\">Print</a></li></ul>");
  }

  @Test
  public void collapsibleStepWritesItsBodySpacersAsImages()
  {
    // Spacer cells 10 and 5 pixels wide, each with a one-pixel-high image, come before the bWhite
    // body cell.
    has("<td width='10' valign='top'><img border='0' src='/images/spacer.gif' width='10' alt='' height='1' /></td>\n"
        + "<td width='5' valign='top'><img border='0' src='/images/spacer.gif' width='5' alt='' height='1' /></td>\n<td class='bWhite'");
  }

  @Test
  public void attributeListKeepsItsRefreshAndPagingSettings()
  {
    // The refresh link must follow directly after the closing div of the paging links.
    has("<a href=\"?&amp;pageIndex=2\">2</a> </div><a class=\"refresh\" href=\"/webapps/taglibs/refresh\">Refresh</a>");
  }

  @Test
  public void rowsPerPageFormKeepsThePageParameters() throws Exception
  {
    // Fetched again because the shared page has no query string; the form must keep course_id as a
    // hidden input, so changing the row count keeps the course.
    String html = JettyPages.page("/webapps/taglibs/examples/area8.jsp?course_id=_8_1", "instructor");
    // The value 2 matches the two rows per page seen in the other list tests.
    assertTrue(html, html.contains("<form class=\"editPaging\" method=\"get\"><input type=\"text\" name=\"numResults\" size=\"3\" value=\"2\">"
                                   + "<input type=\"hidden\" name=\"course_id\" value=\"_8_1\"></form>"));
  }

  @Test
  public void attributeListColumnKeepsItsNowrap()
  {
    // Another rendering of the Abbott cell, this time with nowrap and no bold text.
    has("<td>adam</td><td align=\"left\" nowrap>Abbott</td>");
  }

  @Test
  public void attributeListColumnWithoutWeightWeighsOne()
  {
    // Widths follow weights: a column without a weight counts as 1, and next to a column taking
    // 75% (weight 3) it gets 1/(1+3) = 25%. The header link asks for DESCENDING because the column
    // is already sorted ascending.
    has("<th scope=\"col\" width=\"25%\"><a class=\"sortheader sorted ascending\" href=\"?&amp;sortCol=userName&amp;sortDir=DESCENDING\">"
        + "User Name</a></th><th scope=\"col\" width=\"75%\">");
  }

  @Test
  public void breadcrumbKeepsItsTarget()
  {
    // The crumb's target, trayWin, must be written on its link.
    has("<li id=\"crumb_4\" class=\"crumb\"><a href=\"/webapps/taglibs/tray\" target=\"trayWin\">Tray</a></li>");
  }

  @Test
  public void coursePageShowsTheCourseOfEachUse()
  {
    // Two course pages follow each other, and each is titled with its own course.
    has("<h1 class=\"courseTitle\">Second Course</h1></div>\n<div class=\"coursePage\"><h1 class=\"courseTitle\">Third Course</h1>");
  }

  @Test
  public void fileUploadWritesItsHelpTextOnce()
  {
    has("<div class=\"stepHelp\" id=\"help_upload\">Attach a file");
    // First and last positions are equal only when the id occurs once or not at all; the has call
    // above rules out -1.
    assertEquals(_html.indexOf("id=\"help_upload\""), _html.lastIndexOf("id=\"help_upload\""));
  }

  @Test
  public void deploymentListPickerListsThePickedListsByName()
  {
    // The picker URL carries the element id, the callbacks, selection flags, an entitlement and a
    // work context id, joined by escaped ampersands.
    has("onclick='javascript:window.open(\"/webapps/blackboard/execute/instrumentcore/listPicker?cmd=search&amp;elementId=recipients"
        + "&amp;internalCallback=deployment_list_picker_addTableRows&amp;selectMultiple=true&amp;includeEmailLists=false"
        + "&amp;entitlement=course.content.MODIFY&amp;workContextId=_8_41&amp;externalCallback=listsChosen");
    has("<a id=\"recipientCount\" href=\"#\" class=\"browse\">Count Recipients</a>");
    has("<tr class=\"listHeader\"><th scope=\"col\">Remove</th><th scope=\"col\">List Name</th><th scope=\"col\">Recipient List</th><th scope=\"col\">Recipients</th></tr>");
    // Each picked list gets a remove checkbox whose value puts matlist: before the list id and
    // whose title names the list.
    has("<tr class=\"bWhite\"><td align=\"center\" valign=\"middle\"><input type='checkbox' name='remove.recipients.ckbox' value='matlist:_8_32' title='Remove Advisors' />");
    has("<td align=\"left\" valign=\"middle\">Biology Students</td><td align=\"left\" valign=\"middle\">Spring Term</td>");
    // The checkbox group is registered with formCheckList as required, under the label Recipients.
    has("formCheckList.addElement(new selector({ref_label:'Recipients',name:'remove.recipients.ckbox',required:true}));");
  }
}
