package blackboard.servlet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The example page of area 2, fetched from the built application: each page widget inside the page
 * frame, nested tags reaching their parents.
 */
public class Area2PageIT
{
  private static String page() throws Exception
  {
    return JettyPages.page("/webapps/taglibs/examples/area2.jsp?course_id=_2_1", "instructor");
  }

  private static void has(String html, String... parts)
  {
    for (String part : parts)
    {
      assertTrue(part + " in " + html, html.contains(part));
    }
  }

  @Test
  public void rendersResourceTagsIntoThePageHead() throws Exception
  {
    has(page(), "<style>.widget { margin: 1em; }</style>", "<script type=\"text/javascript\">var widgets = true;</script>",
        "page.bundle.addKey('widgets.hello','Hello widgets')", "widgets = false;", "/css/widgets.css", "/javascript/widgets.js");
  }

  @Test
  public void rendersNavigationWidgets() throws Exception
  {
    has(page(), "title=\"More options for Tag library\"", ">Open</a>", "<a href=\"/webapps/taglibs/examples/area2.jsp\" aria-current=\"page\">First tab</a>",
        "<li class=\"viewToggleItem active\"><a href=\"?view=list\">List view</a></li>", "<a href=\"?mode=edit\" class=\"editModeOn\">ON</a>",
        "id=\"lockToggle\"", "<span class=\"onOffToggle on\" id=\"onOff\">", ">Edit item</a>");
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
    has(page(), "<p id=\"classicOnly\">", "<p id=\"jspBlock\">", "<p id=\"includedPart\">", "<input type=\"hidden\" name=\"blackboard.platform.security.NonceUtil.nonce\"",
        "value=\"Save\" id=\"bottom_saveButton\"", "value=\"Cancel\" id=\"bottom_Cancel\"", "class=\"genericButton PageLevel\">OK</a>");
  }
}
