/*
 * Integration tests for the area 2 example pages, fetched as HTML from the running application
 * through JettyPages. page() and example() send a fresh request on every call, so each test sees
 * its own rendering. Most tests assert fragments with has, and a few compare indexOf positions to
 * check that one part comes before another. One test calls page() first so that the course data
 * the main page sets up exists before a module page is requested. Pages are fetched as the
 * instructor, except the outcomes pages, which are fetched as the administrator.
 */
package blackboard.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The example page of area 2, fetched from the built application: each page widget inside the page
 * frame, nested tags reaching their parents.
 */
public class Area2PageIT
{
  /**
   * The main page for course _2_1, requested again on each call rather than cached.
   */
  private static String page() throws Exception
  {
    return JettyPages.page("/webapps/taglibs/examples/area2.jsp?course_id=_2_1", "instructor");
  }

  private static void has(String html, String... parts)
  {
    for (String part : parts)
    {
      // The whole HTML goes into the failure message along with the fragment, so a failing test
      // shows what was actually rendered.
      assertTrue(part + " in " + html, html.contains(part));
    }
  }

  @Test
  public void rendersResourceTagsIntoThePageHead() throws Exception
  {
    // Inline style, script and bundle key, plus the linked widgets.css and widgets.js, must all be
    // written by the resource tags.
    has(page(), "<style>.widget { margin: 1em; }</style>", "<script type=\"text/javascript\">var widgets = true;</script>",
        "page.bundle.addKey('widgets.hello','Hello widgets')", "widgets = false;", "/css/widgets.css", "/javascript/widgets.js");
  }

  @Test
  public void rendersNavigationWidgets() throws Exception
  {
    has(page(), "title=\"More options for Tag library\"", ">Open</a>", "<a href=\"/webapps/taglibs/examples/area2.jsp\" aria-current=\"page\">First tab</a>",
        "<li class=\"viewToggleItem active\"><a href=\"?view=list\">List view</a></li>", "<a href=\"?mode=edit\" class=\"editModeOn\">ON</a>",
        "id=\"lockToggle\"", "<span class=\"onOffToggle on\" id=\"onOff\">", ">Edit item</a>",
        "<li id=\"crumb_3\" class=\"crumb last\"><span>Widgets</span><span id=\"cmc_", "title=\"Widget options\"", "href=\"/webapps/taglibs/rename\" id=\"crumbRename_");
  }

  @Test
  public void rendersContainerWidgets() throws Exception
  {
    has(page(), "<div class=\"accordionToggle firstSection\"", ">First content</div>", ">Overview body</div>", "Details body",
        "<div class=\"drawerContainer toc-side toc-normal\">", "id=\"drawerColumn_title\">Title</th>", "<span class=\"miniFlyoutValue\">10</span>",
        "Grade the essays next.", "confirmDelete = new confirmPopup.ConfirmPopup(false,");
  }

  @Test
  public void rendersDataWidgets() throws Exception
  {
    has(page(), "<img src=\"/images/widget.png\"", "<option value=\"hijri\" selected=\"selected\">Hijri</option>", "Default (Gregorian)",
        "value=\"|alpha|beta||\"", "gb=_7_1&qti=&amp;rubric_id=_5_1\">Essay rubric</a>", "id=\"evalMathFormula\"");
  }

  @Test
  public void rendersBlocksFormsAndButtons() throws Exception
  {
    has(page(), "<p id=\"classicOnly\">", "<p id=\"jspBlock\">", "<p id=\"includedPart\">", "<input type=\"hidden\" name=\"/examples/area2\"",
        "value=\"Save\" id=\"bottom_saveButton\"", "value=\"Cancel\" id=\"bottom_Cancel\"", "class=\"genericButton PageLevel\">OK</a>");
  }

  /**
   * Builds the path under /webapps/taglibs/examples/ from a page name that may carry its own query
   * string, for the given user.
   */
  private static String example(String page, String user) throws Exception
  {
    return JettyPages.page("/webapps/taglibs/examples/" + page, user);
  }

  @Test
  public void learningSystemPageWrapsTheCourseEntryPageInTheCourseMenu() throws Exception
  {
    // Course _21_1 is drawn in edit mode inside the course menu, with its banner and a list whose
    // row ids follow the pattern plantList_row:row:column.
    has(example("area2-learningSystemPage.jsp?course_id=_21_1", "instructor"), "<body class=\"ineditmode\">",
        "<div id=\"contentPanel\" class=\"contentPane menuWrappedPage\">", "id=\"courseMenuPalette\"",
        "<img src=\"/courses/1/BOT101/banner.png\" alt=\"Botany banner\">",
        "toggleEditMode('edit','_21_1','designer');\" class=\"editModeOn active\">ON</a>", "title=\"Hide course Menu\"",
        "<th scope=\"row\">Plant</th>", "<td id=\"plantList_row:2:0\" class=\" \">Oak</td>", "<th scope=\"row\">Letters</th>");
  }

  @Test
  public void contentSystemPageIncludesTheContentSystemMenu() throws Exception
  {
    has(example("area2-contentSystemPage.jsp", "instructor"), "id=\"contentSystemMenu\" class=\"navPaletteContent\" data-action=\"nav\" data-subaction=\"printleftframe\"",
        "<p id=\"contentSystemBody\">", "new page.PageMenuToggler(true,'contentMenuToggleDefault', true);");
  }

  @Test
  public void modulePageTitlesTheModuleByItsPageType() throws Exception
  {
    has(example("area2-modulePage.jsp?module_id=_23_1", "instructor"), "<span id=\"pageTitleText\">Personalize Weather</span>",
        "<a href=\"/webapps/portal/index.jsp\">My Institution</a>", "setSubmitUrl( );", "document.forms['weatherForm']",
        "<div id=\"pageInstructions\" class=\"pageInstructions\">Choose the cities to show.</div>");
    // The same module shows a different title and breadcrumb when type=admin.
    has(example("area2-modulePage.jsp?module_id=_23_1&type=admin", "instructor"), "<span id=\"pageTitleText\">Edit Weather</span>",
        "<a href=\"/webapps/portal/admin/modules?tab_tab_group_id=_1_1&tabId=_1_1\">Modules</a>");
  }

  @Test
  public void modulePageScriptCarriesTheRecallUrlItWorkedOut() throws Exception
  {
    has(example("area2-modulePage.jsp?module_id=_23_1", "instructor"), "' + '&recallUrl=/webapps/portal/index.jsp';");
  }

  @Test
  public void modulePageEscapesTheCourseTabInItsPortalLink() throws Exception
  {
    page(); // stores the course and its course_top item
    // tabId=%3Cb%3E decodes to <b>; the portal link must contain it escaped as &lt;b&gt;, and the
    // next assertion checks that the raw tag never appears.
    String html = example("area2-modulePage.jsp?module_id=_23_1&course_id=_2_1&tabId=%3Cb%3E", "instructor");
    has(html, "<a href=\"/webapps/blackboard/execute/modulepage/view?&course_id=_2_1&cmp_tab_id=&lt;b&gt;\">");
    assertFalse(html, html.contains("cmp_tab_id=<b>"));
  }

  @Test
  public void adminConsolePageShowsItsPluginsAsTabs() throws Exception
  {
    has(example("area2-adminConsolePage.jsp", "instructor"), "class=\"contentPane adminConsolePage\"",
        "<li class=\"pageTab active\"><a href=\"/webapps/taglibs/examples/area2-adminConsolePage.jsp\" aria-current=\"page\">Console</a></li>",
        "<li class=\"pageTab\"><a href=\"/webapps/taglibs/examples/logs.jsp\">Logs</a></li>", "<p id=\"consoleBody\">");
  }

  @Test
  public void portalOutcomesAndHierarchyPagesFrameTheirBodies() throws Exception
  {
    has(example("area2-portalPage.jsp", "instructor"), "class=\"contentPane portalPage\"", "<p id=\"portalBody\">");
    has(example("area2-outcomesSystemPage.jsp", "administrator"), "class=\"contentPane menuWrappedPage outcomesPage\"", "id=\"outcomesMenu\"",
        "<p id=\"outcomesBody\">");
    has(example("area2-hierarchySystemPage.jsp", "instructor"), "class=\"contentPane menuWrappedPage hierarchyPage\"", "id=\"hierarchySidebar\"",
        "<span>Faculty of Science</span>", "<p id=\"hierarchyBody\">");
  }

  @Test
  public void outcomesPageIsClosedToUsersWithoutTheAdministrationTab() throws Exception
  {
    // The instructor lacks the administration tab, and the page then fails with 500 rather than
    // drawing.
    assertEquals(500, JettyPages.get("/webapps/taglibs/examples/area2-outcomesSystemPage.jsp", "instructor").getResponseCode());
  }

  @Test
  public void includedPageStandsAloneOrInsideTheIncludingPage() throws Exception
  {
    String alone = example("area2-includedPage.jsp", "instructor");
    has(alone, "<div class=\"includedPage\">", "<script type=\"text/javascript\">var includedPart = true;</script>", "<p id=\"includedPageBody\">");
    // Requested on its own, the included page is only a fragment with no html element.
    assertFalse(alone.contains("<html"));
    // Included from another page, the same fragment is marked data-in-existing-request="true" and
    // the including page supplies the title.
    has(example("area2-includePage.jsp", "instructor"), "<title>Include page", "<div class=\"includedPage\" data-in-existing-request=\"true\">",
        "<p id=\"includedPageBody\">");
  }

  @Test
  public void fileManagerPageAndFlyoutFormRender() throws Exception
  {
    has(example("area2-fileManagerPage.jsp", "instructor"), "<div id=\"fileManagerNav\" class=\"navPaletteContent\">");
    has(example("area2-flyoutForm.jsp", "instructor"), "<div class=\"flyoutForm flyoutform\" id=\"renameFlyout_container\">",
        "<form id=\"renameFlyout\" name=\"renameForm\" action=\"/webapps/taglibs/rename\" method=\"post\">",
        "name=\"blackboard.platform.security.NonceUtil.nonce.ajax\"", "<legend>New name</legend>", "<input type=\"text\" name=\"newName\">");
  }

  @Test
  public void pageHeaderShowsTitleBarWithItsMenus() throws Exception
  {
    String html = JettyPages.page("/webapps/taglibs/examples/area2-header.jsp", "instructor");
    // Fragments include newlines and indentation, so changes to the header template's whitespace
    // break these checks.
    String[] parts = {
      "<title>Course Tools - ",
      "<div id=\"pageHeader\" class=\"pageHeader clearfix\">\n<h1 id=\"pageTitleHeader\" class=\"pageTitleHeader hasInstructions\">",
      "<span class=\"pageTitleIcon\"><img src=\"/images/ci/icons/tools_u.gif\" alt=\"\"></span>\n  <span id=\"pageTitleText\">Course Tools</span>",
      "title=\"More options for Course Tools\"",
      "href=\"/webapps/taglibs/editTitle\" id=\"editTitle_",
      "<div class=\"pageTitleBarActionMenu\">\n  <h2 class=\"hideoff\">Build</h2>",
      "<li><a href=\"/webapps/taglibs/addItem\" id=\"addItem\">Item</a></li>",
      "<div id=\"pageInstructions\" class=\"pageInstructions\">Manage the tools of the course.</div>",
      "<li class=\"active\"><a href=\"/webapps/taglibs/examples/area2-header.jsp\">Tools</a></li>",
      "<li><a href=\"/webapps/taglibs/settings\" onclick=\"return showSettings();\">Settings</a><span class=\"badge\">2</span></li>" };
    for (String part : parts)
    {
      assertTrue(part, html.contains(part));
    }
    // The header must come before the body text; since a missing "Page body" gives indexOf -1,
    // this also fails when the body is absent.
    assertTrue(html.indexOf("id=\"pageHeader\"") < html.indexOf("Page body"));
  }

  @Test
  public void errorReceiptTitlesUnavailableContent() throws Exception
  {
    has(example("area2-error.jsp", "instructor"), "<span id=\"pageTitleText\">Content Unavailable</span>",
        "<div id=\"bbNG.receiptTag.content\" tabindex=\"0\">The item is hidden. </div>", "globalNavigation.redirectTopWindow();");
  }

  @Test
  public void receiptTitlesThePageAndTakesItsBody() throws Exception
  {
    has(example("area2-receipt.jsp", "instructor"), "<img src=\"/images/ci/icons/receipt_success.gif\" alt=\"\"></span>\n  <span id=\"pageTitleText\">Item saved</span>",
        "<div id=\"bbNG.receiptTag.content\" tabindex=\"0\">The item was saved.</div><p><span class=\"receiptDate\">",
        "value=\"Cancel\" onclick=\"document.location='/webapps/taglibs/examples/area2.jsp';\"",
        "value=\"Submit\" onclick=\"document.location='/webapps/taglibs/examples/area2-header.jsp';\"");
  }

  @Test
  public void contentSummaryShowsTheLessonPlanForStudents() throws Exception
  {
    String html = page();
    has(html, "<div class=\"lessonPlanDescription\">Plan for the first week.</div>", "<dt class=\"lessonPlanComponentLabel\">Objectives</dt>",
        "<dd class=\"lessonPlanComponentValue\">Name the parts of a widget.</dd>");
    // The lesson plan shows its description and objectives to students, but the text "Bring
    // spares." must not appear.
    assertFalse(html.contains("Bring spares."));
  }

  @Test
  public void formTakesItsAttributesAndId() throws Exception
  {
    has(page(), "id=\"widgetForm\"", "name=\"widgetForm\"", "action=\"widgetSave.jsp\"");
  }

  @Test
  public void imageTakesItsAttributes() throws Exception
  {
    has(page(), "alt=\"Widget\"", "width=\"16\"");
  }

  @Test
  public void fileManagerPageWritesItsBodyAfterTheNavigation() throws Exception
  {
    String html = example("area2-fileManagerPage.jsp", "instructor");
    has(html, "<p id=\"fileManagerBody\">Files</p>");
    // The navigation palette must be written before the page body.
    assertTrue(html.indexOf("id=\"fileManagerNav\"") < html.indexOf("id=\"fileManagerBody\""));
  }

  @Test
  public void editModeToggleInTheHeaderFollowsTheModifyEntitlementOfTheNavigationItem() throws Exception
  {
    // Edit mode links to cabinetEdit because the navigation item carries the modify entitlement.
    has(page(), "<a href=\"?mode=cabinetEdit\" class=\"editModeOn");
  }

  @Test
  public void interfaceStyleSheetLiesInTheTagLibrary() throws Exception
  {
    has(page(), "href=\"/webapps/taglibs/interfaces/standard/stylesheets/widgets.css");
  }

  @Test
  public void miniFlyoutLabelTellsItsPosition() throws Exception
  {
    has(page(), "aria-label=\"Points for question 3\"");
  }

  @Test
  public void outcomesPageWithNoCourseOffersToHideTheMenu() throws Exception
  {
    has(example("area2-outcomesSystemPage.jsp", "administrator"), "title=\"Hide menu\"");
  }

  @Test
  public void pageTitleBarWithABlankBodyKeepsItsTitle() throws Exception
  {
    // The title bar keeps its title even when its body is blank.
    has(page(), "<span id=\"pageTitleText\">Basalt Cabinet</span>");
  }

  @Test
  public void hierarchySidebarShowsItsNode() throws Exception
  {
    // The hierarchy sidebar marks the current node with its id, _25_1.
    has(example("area2-hierarchySystemPage.jsp", "instructor"), "data-node-id=\"_25_1\"");
  }
}
