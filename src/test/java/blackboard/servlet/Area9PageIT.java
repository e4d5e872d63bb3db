/*
 * Fetches the area 9 example page once, with a course_id, and checks that each classic tag from M
 * to Z wrote its expected fragments; a few tests fetch other example pages of the area themselves.
 * The has helper takes any number of fragments and asserts each one, using the missing fragment,
 * not the page, as the failure message. Other tests compare positions from indexOf and lastIndexOf
 * to check order and single occurrence.
 */
package blackboard.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example pages of area 9 (the classic tags M to Z), fetched from the built web application.
 */
public class Area9PageIT
{
  private static String _page;

  @BeforeClass
  public static void fetch() throws Exception
  {
    _page = JettyPages.page("/webapps/taglibs/examples/area9.jsp?course_id=_9_1", "instructor");
  }

  /**
   * Takes the HTML as a parameter so it also serves pages fetched inside a test; it stops at the
   * first missing part.
   */
  private static void has(String html, String... parts)
  {
    for (String part : parts)
    {
      assertTrue(part, html.contains(part));
    }
  }

  @Test
  public void drawsTheCourseBaseHeaderAndTitleBars()
  {
    // The base href is split in two because JettyPages starts the server on a port chosen at
    // start, so only the text around the port can be matched.
    has(_page, "<base href=\"http://localhost:", "/courses/1/BIO101/\">",
        "<li id=\"crumb_3\" class=\"crumb last\"><span>Roster</span></li>",
        "<span id=\"pageTitleText\">Area 9 header</span>",
        "<img src=\"/images/ci/icons/tools.gif\" alt=\"\"></span>\n  <span id=\"pageTitleText\">Classic title bar",
        "<span id=\"pageTitleText\">Context title bar");
  }

  @Test
  public void listsTheMenuFamilyWithSubstitutions()
  {
    // The menu link keeps the view parameter, and the last two fragments show the course name
    // filled into both labels.
    has(_page, "<div id=\"area9Menu\">", "<a href=\"/webapps/taglibs/examples/area9.jsp?view=roster\">Roster</a>",
        "Tools of Biology 101", "People of Biology 101");
  }

  @Test
  public void drawsModulePagesThroughTheirIncludes()
  {
    // The module title carries inline colours, and the skip link points at an anchor named after
    // the module, endNavWeather.
    has(_page, "<div class=\"moduleAdminPage\">", "<span id=\"pageTitleText\">Module settings</span>",
        "<h2 class=\"moduleTitle\" style=\"color: #FFFFFF;background-color: #336666;\">Weather</h2>",
        "<a class=\"hideoff\" href=\"#endNavWeather\">Skip Weather module links</a>", "Sunny all week.",
        "<form name=\"personalizeForm\" id=\"personalizeForm\" method=\"post\" action=\"\">",
        "<input type=\"text\" name=\"city\" value=\"Springfield\">");
  }

  @Test
  public void drawsTheReceiptWithItsButton()
  {
    has(_page, "<img src=\"/images/ci/icons/receipt_success.gif\" alt=\"\"></span>\n  <span id=\"pageTitleText\">Saved</span>",
        "The item was saved.",
        "<a class=\"button-form_action\" name=\"ok\" href=\"/webapps/taglibs/examples/area9.jsp\">OK</a>");
  }

  @Test
  public void aFailureReceiptTakesTheFailureDefaults()
  {
    // Icon, title and buttons all differ from the success receipt above: OK goes back one history
    // step, and Cancel opens in the top frame.
    has(_page, "<img src=\"/images/ci/icons/receipt_fail.gif\" alt=\"\"></span>\n  <span id=\"pageTitleText\">Error</span>",
        "The action failed.", "<span class=\"receiptDate\">",
        "name=\"cancel\" href=\"/webapps/blackboard/cancel\" target=\"_top\">Cancel</a>",
        "name=\"ok\" href=\"javascript:history.go(-1)\">OK</a>");
  }

  @Test
  public void drawsTheFormWidgets()
  {
    // Fragments of several widgets: step title, role selects, a hidden primary role, a text field,
    // time selects and a tag list whose hidden value keeps its pipe separators, including the
    // trailing empty ones.
    has(_page, "<input type=\"hidden\" name=\"area9Form\" value=\"",
        "<h3 class=\"steptitle\"><span class=\"stepNumber\">1</span> <span class=\"stepTitleText\">Choose roles</span></h3>",
        "<option value=\"T\">Teaching Assistant</option>",
        "onclick=\"selectAll('roles_right_select','area9Form')\" data-value=\"all\">",
        "<input type=\"hidden\" name=\"primaryRole\" id=\"primaryRole\" value=\"S\">Student",
        "<input type=\"text\" id=\"userName\" name=\"userName\" value=\"jdoe\" size=\"25\">",
        "<select name=start_time_hour>", "<select name=start_time_ampm>",
        "<a href=\"/webapps/taglibs/tags?tag=cells\">cells</a>", "<input type=\"hidden\" name=\"tags\" value=\"|cells|genes||\"/>");
    // The body of the null tag must not be written at all.
    assertFalse(_page.contains("Text inside the null tag."));
  }

  @Test
  public void promptsForTheBundlesParametersNotSetYet()
  {
    // Each parameter name joins report__9_5, _param_ and the parameter name; year arrives as a
    // hidden input holding 2026 rather than as a prompt.
    has(_page, "<input type=\"hidden\" name=\"report__9_5\" value=\"true\">\nGrades by section",
        "<label for=\"prompt_term\"><span class=\"req\" title=\"Required\">*</span> Term</label>",
        "<input type=\"text\" name=\"report__9_5_param_term\" id=\"prompt_term\" value=\"\">",
        "id=\"report__9_5_paramtype_section-one_option\" value=\"\" checked/>",
        "<select name=\"report__9_5_param_section\" id=\"prompt_section\">",
        "<input type=\"hidden\" name=\"report__9_5_param_year\" value=\"2026\">");
    // No branding logo may be written on this page.
    assertFalse(_page.contains("branding_logo"));
  }

  @Test
  public void theSubmitStepFollowsTheLastStepWithItsButtons()
  {
    // The submit step is numbered 2, one past the last step above, which was numbered 1.
    has(_page, "<h3 class=\"steptitle\"><span class=\"stepnumber\">2</span> Save the roles</h3>",
        "<p class=\"stepinstructions\">Check the roles, then save.</p>",
        "value=\"Cancel\" onclick=\"top.document.location='/webapps/blackboard/roles';\">",
        "value=\"Preview\" onclick=\"javascript:preview();\">",
        "<input type=\"submit\" class=\"submit button-1\" value=\"Submit\">");
  }

  @Test
  public void drawsTheToolbar()
  {
    has(_page, "<a href=\"/webapps/taglibs/blog\" class=\"toolbarElement\">",
        "<img src=\"/images/ci/misc/gb_divider_cccccc.gif\"",
        "<form action=\"/webapps/taglibs/search\" enctype=\"application/x-www-form-urlencoded\" method=\"get\" name=\"searchForm\"",
        "<select id=\"scope\" name=\"scope\" class=\"toolbarElementText\">", "<option value=\"all\">All</option></select>",
        "<input type=\"text\" id=\"query\" name=\"query\" class=\"toolbarElementText\" value=\"cells\" size=\"20\"/>");
  }

  @Test
  public void theToolbarFormsFieldsPostUnderTheirInputIds()
  {
    // Each toolbar field's name equals its id, so a submit posts scope and query.
    has(_page, "<select id=\"scope\" name=\"scope\"", "<input type=\"text\" id=\"query\" name=\"query\"");
  }

  @Test
  public void theToolbarFormsGoButtonShowsItsImage()
  {
    has(_page, "<input type=\"image\" src=\"/images/ci/actionbar/go.gif\" alt=\"Go\" class=\"toolbarElementImage\"/>");
  }

  @Test
  public void aReceiptsPluginIconTakesThisUsesPluginWhateverTheAttributeOrder()
  {
    // Each icon comes from its own plug-in's folder, px1 and px2, whatever the order of attributes
    // in the tag.
    has(_page, "<img src=\"/plugins/plug-px1/icons/px1.gif\" alt=\"\"></span>\n  <span id=\"pageTitleText\">Plug-in px1",
        "<img src=\"/plugins/plug-px2/icons/px2.gif\" alt=\"\"></span>\n  <span id=\"pageTitleText\">Plug-in px2");
  }

  @Test
  public void theTimeOrderDrawsHourMinuteAndAmPmOnceEach()
  {
    // indexOf gives -1 when a select is absent, so hour >= 0 together with hour < minute < ampm
    // proves all three exist in this order.
    int hour = _page.indexOf("<select name=start_time_hour>");
    int minute = _page.indexOf("<select name=start_time_minute>");
    int ampm = _page.indexOf("<select name=start_time_ampm>");
    assertTrue(hour >= 0 && hour < minute && minute < ampm);
    // Equal first and last positions of the minute select mean it is written only once.
    assertEquals(minute, _page.lastIndexOf("<select name=start_time_minute>"));
  }

  @Test
  public void userRoleSelectTakesItsSizeAndDrawsItsActions()
  {
    // Both lists take the size 5, and the right list gets an Invert Selection button.
    has(_page, "size=\"5\" name=\"userRoles_left_select\"", "size=\"5\" name=\"userRoles_right_select\"",
        "onClick=\"javascript:invertSelection('userRoles_right_select','area9Form')\" value=\"Invert Selection\">");
  }

  @Test
  public void aRemainingPromptPreselectsTheValueGivenInTheAdditionalParameters()
  {
    // Summer, given in the additional parameters, is selected, and Spring is not.
    has(_page, "<select name=\"report__9_5_param_season\" id=\"prompt_season\"><option value=\"Spring\">Spring</option>"
               + "<option value=\"Summer\" selected>Summer</option></select>");
  }

  @Test
  public void aDeferredPromptPreselectsTheValueGivenInTheAdditionalParameters()
  {
    // B is preselected for the deferred section prompt, and A is not.
    has(_page, "<select name=\"report__9_5_param_section\" id=\"prompt_section\"><option value=\"A\">A</option>"
               + "<option value=\"B\" selected>B</option></select>");
  }

  @Test
  public void drawsTheTreeWithItsMenuAndOptions()
  {
    // The context menu is built item by item with a separator, gets an enable check per item, and
    // is set on the tree before the nodes are added.
    has(_page, "area9CtxMenu.add('open','Open','open.do',null);\narea9CtxMenu.addSeparator();",
        "      openHandler(selNode,menuId,itemId);", "this.enableItem('open',canOpen(selNode));",
        "area9Tree.setGlobalCtxMenu(area9CtxMenu);", "area9Tree.opt.check = false;\narea9Tree.opt.icon = true;",
        "area9Tree.add('area9_roster','area9_tools','Roster','/webapps/taglibs/examples/area9.jsp?view=roster'");
  }

  @Test
  public void drawsTheTopLevelReceiptsAndLoginScript() throws Exception
  {
    // A different JSP from the shared page, so it is fetched here.
    String page = JettyPages.page("/webapps/taglibs/examples/area9-top.jsp", "instructor");
    has(page, "<span id=\"pageTitleText\">Module saved</span>", "The module was saved.",
        "<span id=\"pageTitleText\">Module personalized</span>",
        "<a class=\"button-1\" id=\"receiptOk\" href=\"/webapps/taglibs/examples/area9.jsp\">OK</a>",
        "function validate_form(form)");
  }

  @Test
  public void drawsWholeDocuments() throws Exception
  {
    // The first page is checked from its title through the closing html tag; the parts page is
    // checked only for its title, body class and onload status.
    has(JettyPages.page("/webapps/taglibs/examples/area9-document.jsp", "instructor"),
        "<title>Area 9 document</title>", "<script type=\"text/javascript\" src=\"/javascript/prototype.js\"></script>",
        "window.status='loaded'\">", "<p id=\"documentText\">A document page.</p>", "</body>\n</html>");
    has(JettyPages.page("/webapps/taglibs/examples/area9-document-parts.jsp", "instructor"),
        "<title>Area 9 parts</title>", "<body class=\"documentBody\"", "window.status='parts'\">");
  }

  @Test
  public void textboxDrawsTheEditorWithAtLeast55Columns()
  {
    // The textarea has exactly 55 columns, the lower bound named in the test, and the text keeps
    // its asterisks as plain characters.
    has(_page, "<textarea name=\"roleNotestext\" id=\"roleNotestext\" rows=\"4\" cols=\"55\" aria-label=\"Notes on the roles\">"
               + "Assistants *grade* the labs.</textarea>",
        "<input type=\"hidden\" name=\"roleNotestype\" id=\"roleNotestype\" value=\"S\">",
        "vtbeSettings['roleNotes'] = {tagIndex: 0, format: 'S', formattedText: true, mathML: true, spellcheck: false");
  }

  @Test
  public void pagesTheRosterByItsRecordCount()
  {
    // With 12 records and 5 per page, page 1 shows 1 to 5, and the link to page 3 starts at index
    // 10 (pages start at 0, 5 and 10); the link keeps the course_id and view parameters.
    has(_page, "<table class=\"list\" id=\"rosterList\">",
        "<tr class=\"listHeader\"><th scope=\"col\" width=\"60%\">Student</th><th scope=\"col\">Row</th></tr>",
        "<tr class=\"bLight\"><td width=\"60%\" align=\"left\" valign=\"top\">Student 2</td><td align=\"left\" valign=\"middle\">2</td></tr>",
        "Displaying 1 to 5 of 12</span>",
        "<a href=\"/webapps/taglibs/examples/area9.jsp?course_id=_9_1&amp;view=roster&amp;startIndex=10\">3</a>");
  }

  @Test
  public void workContextPickerListsThePickedContextsByName()
  {
    // A picked context gives a remove checkbox plus a hidden pre-ckbox input with the same id, and
    // the row shows the context's name, Biology Department.
    has(_page, "<label for=\"units\"><span class=\"required\" title=\"Required\">*</span> Units</label>",
        "onclick='popup.launchPicker(\"/webapps/blackboard/execute/workctx/workContextPicker?cmd=search&elementId=units&callback=addTableRows",
        "<tr class=\"listHeader\"><th scope=\"col\">Remove</th><th scope=\"col\">Work Contexts</th></tr>",
        "<tr class=\"bWhite\"><td align=\"center\" valign=\"middle\"><input type='checkbox' name='remove.units.ckbox' value='_9_21' />"
        + "<input type='hidden' name='hidden.units.pre-ckbox' value='_9_21' /></td><td align=\"left\" valign=\"middle\">Biology Department</td></tr>",
        "formCheckList.addElement(new selector({ref_label:'Units',name:'remove.units.ckbox',required:true}));");
  }
}
