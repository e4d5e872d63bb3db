/*
 * Checks that the page title bar action menu tag, when it ends, passes a renderer to its parent,
 * and that the renderer's HTML carries the heading, tooltip, icon and menu item. Without a
 * suitable parent, the end tag fails. The nested TitleBar only records the renderer so the test
 * can call render on it.
 */
package blackboard.servlet.tags.ngui.actioncontrol;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.ngui.PageTitleBarComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.actioncontrol.PageTitleBarActionMenuRenderer;

import java.util.Arrays;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;

/**
 * The page title bar tag of the page frame is not in the build yet; a title bar that keeps the
 * renderer it is handed stands in for it.
 */
public class PageTitleBarActionMenuTagTest
{
  /**
   * Extends TagSupport so it can serve as the menu's parent Tag, and implements the delegate
   * interface that the menu hands its renderer to.
   */
  private static class TitleBar extends TagSupport implements PageTitleBarComponentRendererDelegate
  {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until the menu's doEndTag calls the setter; calling render before then would
     * throw NullPointerException.
     */
    private PageTitleBarActionMenuRenderer _renderer;

    @Override
    public void setPageTitleBarActionMenuRenderer(PageTitleBarActionMenuRenderer renderer)
    {
      _renderer = renderer;
    }
  }

  /**
   * Each call builds a new menu on its own mock page with one context menu item and leaves the
   * parent unset.
   */
  private static PageTitleBarActionMenuTag menu()
  {
    PageTitleBarActionMenuTag menu = new PageTitleBarActionMenuTag();
    menu.setPageContext(TestPages.pageFor("jdoe"));
    menu.setHeading("Course actions");
    menu.setTitle("Add");
    menu.setTooltip("Add to the course");
    menu.setIconUrl("/images/add.gif");
    menu.setCollection(Arrays.asList(new ContextMenuItem("Content Area", "addArea.jsp", "addArea", null, null)));
    return menu;
  }

  @Test
  public void handsItsMenuToThePageTitleBar() throws Exception
  {
    TitleBar titleBar = new TitleBar();
    PageTitleBarActionMenuTag menu = menu();
    menu.setParent(titleBar);
    menu.doEndTag();
    // The outer test reads the nested class's private field directly, which Java allows.
    String html = titleBar._renderer.render();
    assertTrue(html, html.contains("<h2 class=\"hideoff\">Course actions</h2>"));
    assertTrue(html, html.contains("<li id=\"addCmItem\" class=\"paletteActionItem primaryAction\">"));
    assertTrue(html, html.contains("title=\"Add to the course\" aria-haspopup=\"true\""));
    // The icon's alt text is the tooltip, not the title.
    assertTrue(html, html.contains("<img src=\"/images/add.gif\" alt=\"Add to the course\">Add</a>"));
    assertTrue(html, html.contains("<a href=\"addArea.jsp\" id=\"addArea\">Content Area</a>"));
  }

  @Test
  public void isRefusedOutsideAPageTitleBar()
  {
    try
    {
      menu().doEndTag();
      fail();
    }
    catch (JspException e)
    {
      // The refusal arrives as the cause of the JspException thrown by doEndTag.
      assertTrue(e.getCause().getMessage().contains("must be in a page title bar tag"));
    }
  }
}
