package blackboard.servlet;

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

  private static void has(String text)
  {
    assertTrue(_html, _html.contains(text));
  }

  @Test
  public void actionBarCollectsItsItemsMenusAndSelects()
  {
    has("<li class=\"actionItem active\"><a href=\"/webapps/taglibs/add\"><img src=\"/images/add.gif\" alt=\"\">Add Item</a></li>");
    has("<li><a href=\"/webapps/taglibs/export\" target=\"_blank\">Export</a></li>");
    has("<option value=\"/second\" selected>Second</option>");
  }

  @Test
  public void attributeListShowsSortedPageWithItsColumns()
  {
    has("<h3 class=\"listLabel\">Users</h3>");
    has("<input type=\"checkbox\" name=\"pick\" value=\"row\">");
    has("<td>adam</td><td align=\"left\"><b>Abbott</b></td><td align=\"center\" nowrap>note</td>");
    has("href=\"/webapps/taglibs/edit\" onclick=\"\">Edit</a>");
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
    has("<h1 class=\"courseTitle\">Area Eight Course</h1>");
    has("<a href=\"/webapps/taglibs/signup\">Create Account</a>");
    has("<h1 class=\"documentTitle\">Document title</h1>\ndocument body</div>");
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
    has("<p id=\"duration\">1:02:03</p>");
    has("area8Tree.loadOrReplaceFromCache('root')");
    has("<span class=\"pageinstructions\">Follow these instructions</span>");
    has("<script type=\"text/javascript\" src=\"/javascript/area8.js\"></script>");
    has("href=\"/webapps/taglibs/go\" onclick=\"\">Go</a>");
  }
}
