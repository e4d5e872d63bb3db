/*
 * Tests the edit menu that EditToolContextMenuTag renders for an item of an enclosing
 * CaretListTag. The render helper starts a caret list holding one hidden item whose extras are
 * "mail tool". It runs the menu as the list's child with a Show and a Hide item, whose scripts
 * carry an @X@extras@X@ placeholder, and then ends the list. A page granted
 * course.configure-areas.EXECUTE gets the edit menu. A student page gets plain titles. A menu with
 * no caret list parent is refused.
 */
package blackboard.servlet.tags.ngui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.CaretBean;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.tags.CaretListTag;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class EditToolContextMenuTagTest
{
  private static String render(MockPageContext page) throws Exception
  {
    CaretListTag list = new CaretListTag();
    list.setPageContext(page);
    CaretBean hidden = new CaretBean("Mail", null, "/mail", null, null);
    hidden.setHidden(true);
    hidden.setExtras("mail tool");
    list.setCollection(new ArrayList<Object>(Arrays.asList(hidden)));
    // The list must be started before the menu runs, so the menu can reach the current item
    // through its parent.
    list.doStartTag();
    EditToolContextMenuTag menu = new EditToolContextMenuTag();
    menu.setJspContext(page);
    menu.setParent(list);
    menu.setIfHiddenText("Hidden");
    // The placeholder is replaced by the item's extras, form-encoded, so "mail tool" becomes
    // mail+tool.
    menu.addMenuItem(new ContextMenuItem("Show", "#", null, null, "show('@X@extras@X@')"));
    menu.addMenuItem(new ContextMenuItem("Hide", "#", null, null, "hide('@X@extras@X@')"));
    menu.doTag();
    list.doEndTag();
    return TestPages.output(page);
  }

  @Test
  public void editModeOffersTheOppositeActionWithTheItemsExtras() throws Exception
  {
    // The second argument grants the permission that turns on edit mode.
    String html = render(TestPages.pageFor("instructor", "course.configure-areas.EXECUTE"));
    assertTrue(html, html.contains("onclick=\"show('mail+tool')\">Show</a>"));
    // The item is hidden, so only the opposite action, Show, is offered.
    assertFalse(html, html.contains(">Hide</a>"));
    assertTrue(html, html.contains("<span class=\"linkStatus\">Hidden</span>"));
  }

  @Test
  public void withoutEditModeTheTitlesStayPlain() throws Exception
  {
    String html = render(TestPages.pageFor("student"));
    // Without the permission, the title is a bare link and no menu or status is written.
    assertTrue(html, html.contains("<a href=\"/mail\">Mail</a></span>\n</li>"));
  }

  @Test(expected = JspException.class)
  public void menuOutsideACaretListIsRefused() throws Exception
  {
    // No parent is set, so the menu has no caret list to attach to and must throw JspException.
    EditToolContextMenuTag menu = new EditToolContextMenuTag();
    menu.setJspContext(TestPages.pageFor("instructor", "course.configure-areas.EXECUTE"));
    menu.doTag();
  }
}
