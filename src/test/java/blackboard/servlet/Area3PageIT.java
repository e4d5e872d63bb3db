/*
 * Checks the markup of the area 3 example page, which is fetched once before any test and kept in
 * the static _html that every test but the first reads. Most tests look for one exact fragment
 * through assertHas. A few compare indexOf positions to prove that one element comes before
 * another. sendsToTheCourseOfTheExample opens its own connection to the page without a query
 * string, turns off redirects and reads only the Location header.
 */
package blackboard.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example page of area 3 (action control bar and palettes), fetched from the built web
 * application.
 */
public class Area3PageIT
{
  /**
   * Shared by all tests of the class and set once by fetch before the first test runs, so no test
   * may change it.
   */
  private static String _html;

  /**
   * Runs once for the whole class, so the page is requested a single time. The query names course
   * _3_1 and content _31_1, and later fragments such as the WebDAV folder, the picker launch and
   * the reorder parameters echo these ids.
   */
  @BeforeClass
  public static void fetch() throws Exception
  {
    _html = JettyPages.page("/webapps/taglibs/examples/area3.jsp?course_id=_3_1&content_id=_31_1", "instructor");
  }

  /**
   * The fragment itself is the failure message, so a failing test reports which markup was missing
   * instead of printing the whole page.
   */
  private static void assertHas(String part)
  {
    assertTrue(part, _html.contains(part));
  }

  @Test
  public void sendsToTheCourseOfTheExample() throws Exception
  {
    // The page is requested without course_id or content_id, because the redirect to the example's
    // own course is what this test checks.
    HttpURLConnection c = JettyPages.get("/webapps/taglibs/examples/area3.jsp", "instructor");
    // This has to be set before getHeaderField sends the request. With redirects followed,
    // HttpURLConnection would go on to the target page and return that response's headers instead
    // of the redirect.
    c.setInstanceFollowRedirects(false);
    // Only the end of Location is compared, so the check passes whether the target is absolute or
    // relative, as long as the path and the query match.
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith("area3.jsp?course_id=_3_1&content_id=_31_1"));
  }

  @Test
  public void actionControlBarRendersInThePageFramesActionBar()
  {
    assertHas("<div id=\"actionBarContainer\" class=\"actionBarContainer fullActionBar\"><div id=\"area3Bar\" class=\"actionBar\">");
    // The action bar has to come before the page body in the markup, not only be present
    // somewhere.
    assertTrue(_html.indexOf("id=\"area3Bar\"") < _html.indexOf("id=\"pageBody\""));
  }

  @Test
  public void actionButtonsGoToThePrimaryOrSecondaryList()
  {
    assertHas("<li class=\"mainButton\"><a href=\"addItem.jsp\" id=\"addButton\" target=\"_self\" onclick=\"return true;\"><img src=\"/images/add.gif\" alt=\"\">Add Item</a></li>");
    // The newline and the four spaces belong to the expected text, so a change in indentation in
    // the rendered list breaks this check.
    assertHas("<ul class=\"secondaryNav\">\n    <li class=\"secondaryButton\"><a href=\"help.jsp\" id=\"helpButton\">Help</a></li>");
  }

  @Test
  public void webDavActionButtonCarriesItsFolder()
  {
    assertHas("<a href=\"files.jsp\" id=\"webDavButton\" folder=\"/webdav/courses/_3_1/\">Web Folder</a>");
  }

  @Test
  public void actionButtonCoursePickerOpensThePickerForItsField()
  {
    // The arguments of the JavaScript call are written as &quot; entities because the call sits
    // inside a double-quoted href attribute.
    assertHas("<a id=\"coursePicker\" href=\"javascript:findCoursecourseId(&quot;instructor&quot;,&quot;courseForm&quot;,&quot;courseId&quot;);\">Change Course</a>");
    assertHas("<form name=\"courseForm\" action=\"/webapps/taglibs/examples/area3.jsp\"");
    assertHas("sourceType=CLUBS&courseType=org&selectMultiple=true&useDomains=true");
  }

  @Test
  public void actionMenuListsItsItems()
  {
    assertHas("<li class=\"mainButton actionMenuContainer\">\n  <a href=\"#\" class=\"actionMenuButton\" aria-haspopup=\"true\">Build Content</a>");
    assertHas("<li><a href=\"addLink.jsp\" target=\"_blank\">Web Link</a></li>");
    assertHas("<li class=\"secondaryButton actionMenuContainer\">\n  <a href=\"#\" class=\"actionMenuButton\" aria-haspopup=\"true\">More</a>");
  }

  @Test
  public void panelButtonTogglesItsPanel()
  {
    assertHas("<a id=\"filterButton\" href=\"#\" class=\"actionPanelButton filterPanel open\" onclick=\"actionPanel.togglePanel('panelfilterButton','filterButton'); return false;\"");
    assertHas("title=\"Show Filter\">Filter</a>");
    assertHas("<div id=\"panelfilterButton\" class=\"actionPanel\" style=\"display:none\">");
    // The filter form has to appear after the opening div of its panel, which places it in that
    // panel and not before it.
    assertTrue(_html.indexOf("<p id=\"filterForm\">") > _html.indexOf("id=\"panelfilterButton\""));
    // The toggle call and setPersistId have to sit on consecutive lines. Both name the same panel
    // id, panelfilterButton, and the persist key area3.filter.
    assertHas("actionPanel.togglePanel('panelfilterButton','filterButton')\nactionPanel.setPersistId('panelfilterButton','area3.filter')");
    assertHas("<div id=\"panelbutton3\" class=\"searchPanel\">");
  }

  @Test
  public void actionDiscoverContentPanelLaunchesThePickerOfItsType()
  {
    // The last argument is URL-encoded. %2F is a slash, %3F is a question mark, %3D is an equals
    // sign and %26 is an ampersand, so it reads
    // /webapps/blackboard/content/addArtifact.jsp?artifact_type=Assignment&mode=quick.
    assertHas("<a id=\"button2\" href=\"#\" class=\"actionPanelButton otherPanel\" onclick=\"actionPanel.launchArtPicker('_3_1', '_31_1', 'mode=quick', 'Assignment', "
              + "'%2Fwebapps%2Fblackboard%2Fcontent%2FaddArtifact.jsp%3Fartifact_type%3DAssignment%26mode%3Dquick'); return false;\"");
    assertHas("<div id=\"panelbutton2\" class=\"actionPanel\" style=\"display:none\">\n  <h3 class=\"actionPanelTitle\">Discover Content</h3>");
  }

  @Test
  public void actionDiscoverContentPanelWithoutTypeTogglesItsPanel()
  {
    // A discover button with no type falls back to togglePanel. The panel id is "panel" plus the
    // button id, as filterButton pairs with panelfilterButton above.
    assertHas("<a id=\"discoverAll\" href=\"#\" class=\"actionPanelButton otherPanel\" onclick=\"actionPanel.togglePanel('paneldiscoverAll','discoverAll'); return false;\"");
  }

  @Test
  public void simpleActionControlBarComponentsWrapTheirBody()
  {
    assertHas("<ul class=\"nav clearfix\">\n    <li class=\"viewSwitch\"><a href=\"view.jsp\">View</a></li>");
    assertHas("<li class=\"secondaryButton toolsFlyout\" data-role=\"flyout\">");
  }

  @Test
  public void actionMultiColumnFlyoutSplitsItsColumnsIntoSubcolumns()
  {
    // The class columns1 and the first flyoutColumn with headings Build and Content have to match
    // as one unbroken block, including the newlines and the indentation.
    assertHas("<div id=\"toolsMenu\" class=\"actionMultiColumnFlyout columns1\" style=\"display:none\">\n  <div class=\"flyoutColumn\">\n    <h3>Build</h3>\n    <h4>Content</h4>");
    assertHas("<a href=\"#\" class=\"subColumnAccess\" data-sub-columns=\"2\">More Tools</a>");
    // The fragment runs from the last item of one column into the next div. This proves the split
    // opens a new flyoutColumn subColumn that repeats the heading Build.
    assertHas("<li><a href=\"journal.jsp\">Journal</a></li>\n    </ul>\n  </div>\n  <div class=\"flyoutColumn subColumn\">\n    <h3>Build</h3>\n    <ul>\n      <li><a href=\"glossary.jsp\">Glossary</a></li>");
  }

  @Test
  public void paletteRendersItsItemsGroupsAndReorderControls()
  {
    assertHas("<div id=\"courseMenuPalette\" class=\"navPalette coursemenu area3Palette\">");
    assertHas("<li id=\"announcements\" class=\"paletteItem courseLink\" title=\"Announcements\"><span class=\"reorder\">");
    assertHas("<option value=\"toolsGroup\">Tools</option>");
    assertHas("new page.PaletteController('courseMenuPalette', 'courseMenuPalette_link', true, false);");
    // The fragment ends after a comma and a space, so only the leading arguments of ListReordering
    // are pinned and the rest may vary.
    assertHas("new dragdrop.ListReordering('courseMenuPalette_contents', 'courseMenuPalette_reorderControls', true, 'li', 'reorder', 'span', '/webapps/taglibs/reorder', 'course_id=_3_1', ");
  }

  @Test
  public void paletteItemGroupsExpandAndReorder()
  {
    assertHas("<ul id=\"toolsGroup_groupContents\" class=\"groupContents\">\n    <li id=\"calendar\" class=\"paletteItem\" title=\"Calendar\">");
    // The group's reorder call passes an empty parameter string, while the palette's call above
    // passes course_id=_3_1.
    assertHas("new dragdrop.ListReordering('toolsGroup_groupContents', 'toolsGroup_reorderControls', true, 'li', 'reorder', 'span', '/webapps/taglibs/reorderTools', '', ");
    // The expander passes course_id=_3_1 together with its own Expand Help and Collapse Help
    // labels, which are the group-specific forms of the plain Expand and Collapse texts.
    assertHas("new page.ItemExpander('helpGroup_groupExpanderLink', 'helpGroup_groupContents', 'Expand', 'Collapse', true, '/webapps/taglibs/helpItems', 'course_id=_3_1', 'Expand Help','Collapse Help');");
  }

  @Test
  public void paletteActionItemsLinkOrOpenTheirMenu()
  {
    assertHas("<li id=\"addMenuItem\" class=\"paletteActionItem primaryAction\">");
    assertHas("<li><a href=\"addArea.jsp\" id=\"addArea\" title=\"Add a content area\">Content Area</a></li>");
    assertHas("<ul class=\"paletteSecondaryActions\"><li class=\"paletteActionItem active\">\n  <a href=\"area3.jsp\" title=\"Refresh\"><img src=\"/images/refresh.gif\" alt=\"Refresh\"></a>\n<span id=\"refreshNote\">Refreshed</span>");
  }

  @Test
  public void readonlyPaletteHidesItsActionsAndLinksItsTitle()
  {
    assertHas("<a href=\"places.jsp\" title=\"All places\" target=\"_self\">My Places</a>\n      <a id=\"courseMenu_link\" href=\"#\" class=\"paletteExpander\" title=\"Expand My Places\">");
    // No edit.jsp may appear anywhere on the page, so this fails if any other part of the page
    // links to it, not only the readonly palette.
    assertFalse(_html.contains("edit.jsp"));
  }

  @Test
  public void buttonPaletteRendersOneButton()
  {
    // The whole button palette is matched as one fragment: its wrapper div, the single link and
    // its onclick handler.
    assertHas("<div id=\"backPalette\" class=\"navPalette buttonPalette courseButton\"><a href=\"course.jsp\" class=\"buttonPaletteLink\" onclick=\"return true;\">Back to Course</a></div>");
  }
}
