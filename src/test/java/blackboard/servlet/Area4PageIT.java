/*
 * Checks the area 4 example page, which is fetched once into the static _html and read by every
 * test. Each test asserts several exact fragments through assertHas. The ordering tests compare
 * indexOf positions of the list rows. Fragments are matched character for character, so their
 * quoting, spacing and empty class attributes count.
 */
package blackboard.servlet;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example page of area 4 (lists, trees, summaries, modules, menus), fetched over HTTP from the
 * built web application: each tag renders inside the page frame.
 */
public class Area4PageIT
{
  private static String _html;

  @BeforeClass
  public static void fetch() throws Exception
  {
    // Runs once for the class, so all tests read the same response for course _4_1. That id comes
    // back in the content link that contentListsShowTheirItems checks.
    _html = JettyPages.page("/webapps/taglibs/examples/area4.jsp?course_id=_4_1", "instructor");
  }

  private static void assertHas(String text)
  {
    // The message joins the fragment and the whole page, so a failure shows the text that was
    // actually rendered.
    assertTrue(text + " in " + _html, _html.contains(text));
  }

  @Test
  public void inventoryListSortsItsRowsAndShowsItsFilter()
  {
    assertHas("<th scope=\"row\" class=\"\">apple</th>");
    // In plain code-point order, upper-case Cherry (C is 67) and Pear (P is 80) would both come
    // before lower-case apple (a is 97). The expected order apple, Cherry, Pear therefore means
    // the rows are sorted without regard to case.
    assertTrue(_html, _html.indexOf(">apple</th>") < _html.indexOf(">Cherry</th>"));
    assertTrue(_html, _html.indexOf(">Cherry</th>") < _html.indexOf(">Pear</th>"));
    // The list is sorted ascending by name, so the Name header links to the next direction,
    // DESCENDING.
    assertHas("sortDir=DESCENDING&sortCol=name\" class=\"sortheader sortedASCENDING\">Name</a>");
    assertHas("id=\"fruitList_activeFilter\"");
    assertHas("value=\"red\" checked>Red");
  }

  @Test
  public void emptyListShowsItsMessage()
  {
    // An empty list draws its message in one noItems cell. The trailing space inside the class
    // value is part of the expected text.
    assertHas("<td class=\"noItems \">Nothing in the basket.</td>");
  }

  @Test
  public void otherListsRender()
  {
    // clearfix appears twice in the expected class value, and the match is exact, so dropping
    // either one fails the test.
    assertHas("class=\"container clearfix clearfix landing\"");
    assertHas("id=\"pagedList_datatable\"");
    assertHas("<em>ripe Pear</em>");
    assertHas("<li class=\"hit\">apple</li>");
    assertHas("value=\"fruit\" checked>Fruit only");
  }

  @Test
  public void treesMenusAndContainersRender()
  {
    assertHas("<h3 class=\"itemTitle\">Apple tree</h3>");
    assertHas("<span class=\"itemTitle\">North branch</span>");
    assertHas("<dt>Author</dt><dd>instructor</dd>");
    assertHas("name=\"selected\" value=\"note1\"");
    assertHas("<h3 class=\"collapsibleListTitle\">Why pears?</h3>");
    assertHas("<div id='orchardTree' class='tree' > </div>");
    assertHas("onclick=\"go('home')\">Home</a>");
    assertHas("<h3 class=\"tabbedPanelTab\"><a href=\"#\">Autumn</a></h3>");
  }

  @Test
  public void canvasDrawsItsOptionHeaderAboveAndBelowItsItems()
  {
    // The option header is drawn above the reorder controls. Those controls take their id from
    // reorderControls plus the list id tideBoard.
    assertHas("<p class=\"optionHeader\">Select above</p>\n  <div id=\"reorderControlstideBoard\"");
    // The second header, Select below, has to follow directly after the list closes.
    assertHas("</ul>\n<p class=\"optionHeader\">Select below</p>");
  }

  @Test
  public void reorderableCanvasNamedByListIdReorders()
  {
    // The list id tideBoard also forms the id of the controls. The fragment stops at the reorder
    // URL, so the arguments after it are not compared.
    assertHas("new dragdrop.ListReordering('tideBoard', 'reorderControlstideBoard', true, 'li', 'item', 'div', '/webapps/taglibs/reorderNotes', ");
  }

  @Test
  public void summaryAndModulesRender()
  {
    assertHas("<a href=\"#summarySubItem1_1\">Apple trees</a>");
    assertHas("<div class=\"label\">Apples</div><div class=\"field\">120</div>");
    assertHas("<div class=\"field\"><b>heavy</b></div>");
    assertHas("Back to top");
    assertHas("<div id=\"column1\" class=\"portalColumn portalColumn2\">");
    assertHas("<option value=\"tasks\" disabled>Tasks</option>");
  }

  @Test
  public void summaryDetailSectionWithoutBodyShowsItsTitle()
  {
    // A detail section with no body still prints its h6 title, followed by an empty
    // summaryProperties list.
    assertHas("<h6>Roots</h6>\n  <ul class=\"summaryProperties\"></ul>");
  }

  @Test
  public void contentListsShowTheirItems()
  {
    assertHas("<ul id=\"orchardContent\" class=\"contentList\"");
    assertHas("<span style=\"color:#000000;\">Pruning guide</span>");
    assertHas("<div class=\"vtbegenerated\">Cut in <b>winter</b>.</div>");
    assertHas("href=\"/webapps/blackboard/content/listContent.jsp?content_id=_42_1&course_id=_4_1\"");
    assertHas("<li id=\"contentListItem:note_1\"");
    assertHas("<div class=\"oppositeSide\"><span class=\"when\">Monday</span></div>");
    assertHas("Picked 120 apples.");
    // An empty content list draws a single contentListEmpty item that carries its message.
    assertHas("<li class=\"contentListEmpty\">No content yet.</li>");
  }
}
