/*
 * Exercises the action control bar and its child tags on a mock page. It covers what a bar writes
 * when it stands on its own, when it stays hidden, and which incomplete or misplaced parts are
 * refused. Each test gets a fresh page and an already started bar from the @Before hook, and
 * children are parented to that bar before they start or end. Refusals go through a helper that
 * runs one tag call and looks for the expected text in the exception or its cause.
 */
package blackboard.servlet.tags.ngui.actioncontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.ngui.ActionMenuItem;
import blackboard.servlet.data.ngui.ActionMenuItemGroup;
import blackboard.servlet.data.ngui.ActionMultiColumn;
import blackboard.servlet.data.ngui.ActionPanelButtonBean;
import blackboard.servlet.tags.ngui.SimpleActionControlBarComponentTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class ActionControlBarTagTest
{
  private MockPageContext _page;
  /**
   * The bar is started in startBar. One test ends it and then starts it again on the same
   * instance.
   */
  private ActionControlBarTag _bar;

  @Before
  public void startBar()
  {
    _page = TestPages.pageFor("jdoe");
    _bar = new ActionControlBarTag();
    _bar.setPageContext(_page);
    _bar.doStartTag();
  }

  /**
   * Lets lambdas that throw checked exceptions, such as doStartTag, be passed to assertRefused.
   */
  private interface TagCall
  {
    void run() throws Exception;
  }

  private static void assertRefused(String message, TagCall call)
  {
    try
    {
      call.run();
      // fail throws AssertionError, which is an Error rather than an Exception, so the catch block
      // below does not swallow it.
      fail("accepted: " + message);
    }
    catch (Exception e)
    {
      // Joins the exception's text with its cause's text, because some tags wrap their message
      // inside a JspException. With no cause, the word null is appended.
      String text = e + " " + e.getCause();
      assertTrue(text, text.contains(message));
    }
  }

  @Test
  public void barOutsideAPageWritesItselfWhereItStands() throws Exception
  {
    ActionButtonTag button = new ActionButtonTag();
    button.setPageContext(_page);
    button.setParent(_bar);
    button.setTitle("Add");
    button.setUrl("add.jsp");
    button.doStartTag();
    button.doEndTag();
    // With no enclosing page tag, the bar writes its HTML straight into the page output when it
    // ends.
    _bar.doEndTag();
    String html = TestPages.output(_page);
    assertTrue(html, html.contains("<div id=\"actionbar\" class=\"actionBar\">"));
    assertTrue(html, html.contains("<ul class=\"secondaryNav\">\n    <li class=\"secondaryButton\"><a href=\"add.jsp\">Add</a></li>"));
  }

  @Test
  public void barWithoutActionsShowsOnlyWhenAskedTo() throws Exception
  {
    // An empty bar writes nothing by default. The second start and end reuse the same tag, now
    // with showWhenEmpty set and an id.
    _bar.doEndTag();
    assertFalse(TestPages.output(_page).contains("actionBar"));
    _bar.setShowWhenEmpty(true);
    _bar.setId("emptyBar");
    _bar.doStartTag();
    _bar.doEndTag();
    assertTrue(TestPages.output(_page).contains("<div id=\"emptyBar\" class=\"actionBar\">\n  <ul class=\"nav clearfix\">\n  </ul>"));
  }

  @Test
  public void discoverPanelButtonIsLeftOutWithoutTheContentSystem() throws Exception
  {
    // A panel button of the DISCOVER type is dropped entirely, so no actionPanel markup reaches
    // the output.
    _bar.addActionPanelButtonBean(new ActionPanelButtonBean(null, "DISCOVER", "Discover", null, "<p>x</p>", false, false,
                                                            null, null, null));
    _bar.doEndTag();
    assertFalse(TestPages.output(_page).contains("actionPanel"));
  }

  @Test
  public void panelButtonNeedsAPanel()
  {
    // This bean has an id but neither an enclosed panel nor its own HTML, so the bar refuses it
    // when the bar ends.
    _bar.addActionPanelButtonBean(new ActionPanelButtonBean("b", "OTHER", "Other", null, null, true, false, null, null, null));
    assertRefused("must either enclose a panel tag or self defined html", () -> _bar.doEndTag());
  }

  @Test
  public void panelButtonTypeAndTitleAreChecked()
  {
    ActionPanelButtonTag panelButton = new ActionPanelButtonTag();
    panelButton.setPageContext(_page);
    panelButton.setParent(_bar);
    panelButton.setType("BOGUS");
    // The type is checked before the title. An unknown type fails first; once a valid type is set,
    // the missing title fails.
    assertRefused("\"BOGUS\" is invalid", () -> panelButton.doStartTag());
    panelButton.setType("OTHER");
    assertRefused("\"title\" is required", () -> panelButton.doStartTag());
  }

  @Test
  public void actionButtonNeedsTitleAndUrl()
  {
    ActionButtonTag button = new ActionButtonTag();
    button.setPageContext(_page);
    button.setParent(_bar);
    button.setUrl("add.jsp");
    assertRefused("title attribute is required", () -> button.doStartTag());
    button.setTitle("Add");
    // An empty URL is refused just as a missing one is.
    button.setUrl("");
    assertRefused("url attribute is required", () -> button.doStartTag());
  }

  @Test
  public void actionMenuNeedsItems()
  {
    ActionMenuTag menu = new ActionMenuTag();
    menu.setJspContext(_page);
    menu.setParent(_bar);
    menu.setTitle("Build");
    // A menu that has a title but no items is refused in doTag.
    assertRefused("Action menu items doesn't exist", () -> menu.doTag());
  }

  @Test
  public void cappedSubcolumnsLeaveNoneEmpty() throws Exception
  {
    // The flyout already holds one column with no groups. After the split it holds four columns in
    // all, and the fourth begins with item E.
    ActionMultiColumnFlyoutTag flyout = new ActionMultiColumnFlyoutTag();
    flyout.addColumn(new ActionMultiColumn(new ArrayList<ActionMenuItemGroup>(), "Tools", false));
    ActionMultiColumnTag column = new ActionMultiColumnTag();
    column.setPageContext(_page);
    column.setParent(flyout);
    column.setAccessMenuItem("More");
    // With at least one item per column and at most four columns, the five items cannot each have
    // a column of their own.
    column.setAutoSplitMinPerColumn(1);
    column.setAutoSplitMaxColumns(4);
    column.setItems(Arrays.asList(new ActionMenuItem("A", "a.jsp"), new ActionMenuItem("B", "b.jsp"),
                                  new ActionMenuItem("C", "c.jsp"), new ActionMenuItem("D", "d.jsp"),
                                  new ActionMenuItem("E", "e.jsp")));
    column.doEndTag();
    List<ActionMultiColumn> columns = flyout.getColumns();
    assertEquals(4, columns.size());
    assertEquals("E", columns.get(3).getItemGroups().get(0).getItemsList().get(0).getTitle());
  }

  @Test
  public void partsAreRefusedOutsideTheirParents()
  {
    // A separate page with no bar on it, so none of these parts finds its enclosing parent.
    MockPageContext page = TestPages.pageFor("jdoe");
    ActionButtonTag button = new ActionButtonTag();
    button.setPageContext(page);
    assertRefused("must have enclosing ActionControlBarTag", () -> button.doStartTag());

    SimpleActionControlBarComponentTag component = new SimpleActionControlBarComponentTag();
    component.setPageContext(page);
    assertRefused("must have enclosing ActionControlBarTag", () -> component.doStartTag());

    ActionMenuItemTag item = new ActionMenuItemTag();
    item.setJspContext(page);
    item.setTitle("Item");
    item.setHref("item.jsp");
    assertRefused("must be in a action menu", () -> item.doTag());

    ActionMultiColumnSectionTag section = new ActionMultiColumnSectionTag();
    section.setJspContext(page);
    assertRefused("must be in a ActionMultiColumnTag", () -> section.doTag());

    ActionMultiColumnFlyoutTag flyout = new ActionMultiColumnFlyoutTag();
    flyout.setPageContext(page);
    // The flyout checks its parent only in its end tag.
    assertRefused("must be in a SimpleActionControlBarComponentTag", () -> flyout.doEndTag());
  }
}
