/*
 * Checks the palette tags' refusals and their readonly output. assertRefused runs a call and
 * requires an exception whose text, or whose cause's text, contains a given fragment, so these
 * tests fix the refusal messages themselves. The output tests start a palette, run groups or items
 * with the palette as parent, end the palette and inspect the markup.
 */
package blackboard.servlet.tags.ngui.palette;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.ngui.ContextMenuItem;

import java.io.StringWriter;
import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockPageContext;

public class PaletteTagTest
{
  private interface TagCall
  {
    void run() throws Exception;
  }

  /**
   * The AssertionError from fail() is an Error, not an Exception, so it passes by the catch and
   * the test fails when nothing was refused.
   */
  private static void assertRefused(String message, TagCall call)
  {
    try
    {
      call.run();
      fail("accepted: " + message);
    }
    catch (Exception e)
    {
      // Adding the cause lets a message wrapped inside another exception still match. A null cause
      // only adds the word null.
      String text = e + " " + e.getCause();
      assertTrue(text, text.contains(message));
    }
  }

  private static PaletteTag palette(MockPageContext page)
  {
    PaletteTag palette = new PaletteTag();
    palette.setPageContext(page);
    palette.setId("menu");
    return palette;
  }

  @Test
  public void reorderablePaletteNeedsUrlAndTypeUnlessReadonly() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    PaletteTag palette = palette(page);
    palette.setReorderable(true);
    // The same palette is reused, and each setter removes one refusal until readonly lets the
    // start tag through without a reorder type.
    assertRefused("reordering url must be provided", () -> palette.doStartTag());
    palette.setReorderingUrl("reorder.jsp");
    // With the url now set, the next refusal names the missing reorderType.
    assertRefused("(reorderType)", () -> palette.doStartTag());
    palette.setReadonly(true);
    palette.doStartTag();
    palette.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<a id=\"menu_link\" href=\"#\" class=\"paletteExpander\">"));
    // Readonly still draws the expander link but leaves out the reorder controls.
    assertTrue(html, !html.contains("menu_reorderControls"));
  }

  @Test
  public void styleMustBeKnown()
  {
    // setStyle turns the string into an enum constant, so an unknown name fails in the setter
    // itself with the enum lookup's No enum constant message.
    assertRefused("No enum constant", () -> new PaletteTag().setStyle("bogus"));
  }

  @Test
  public void groupIsNotBothReorderableAndDynamic()
  {
    PaletteItemGroupTag group = new PaletteItemGroupTag();
    group.setParent(palette(TestPages.pageFor("jdoe")));
    group.setId("g");
    group.setTitle("Group");
    group.setReorderable(true);
    group.setDynamicLoading(true);
    assertRefused("both reorderable and dynamic loading", () -> group.doStartTag());
    group.setReorderable(false);
    // Turning reordering off leaves dynamic loading on without its generator url, which is refused
    // next.
    assertRefused("Dynamic item generator url must be specified", () -> group.doStartTag());
  }

  @Test
  public void actionItemHasHrefOrDropdownItems()
  {
    PaletteActionItemTag item = new PaletteActionItemTag();
    item.setIconUrl("/images/add.gif");
    item.setToolTipText("Add");
    // With neither an href nor dropdown items the item is refused. Setting both, even an empty
    // dropdown list, is refused as well.
    assertRefused("must be specified", () -> item.doStartTag());
    item.setHref("add.jsp");
    item.setDropdownItems(Collections.<ContextMenuItem>emptyList());
    assertRefused("not both", () -> item.doStartTag());
  }

  @Test
  public void itemsAreRefusedOutsideAPalette()
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    PaletteItemTag item = new PaletteItemTag();
    item.setPageContext(page);
    // The body is checked before the parent, so without body content the first refusal is about
    // the body.
    assertRefused("must have a body", () -> item.doEndTag());
    item.setBodyContent(new MockBodyContent("<a href=\"home.jsp\">Home</a>", new StringWriter()));
    assertRefused("must be in either a PaletteTag or a PaletteItemGroupTag", () -> item.doEndTag());
  }

  @Test
  public void buttonPaletteNeedsLabelAndUrl()
  {
    ButtonPaletteTag button = new ButtonPaletteTag();
    button.setJspContext(TestPages.pageFor("jdoe"));
    button.setLabel("Back");
    assertRefused("Label and url must be specified", () -> button.doTag());
  }

  @Test
  public void readonlyTurnsGroupReorderingOff() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    PaletteTag palette = palette(page);
    palette.setReadonly(true);
    palette.doStartTag();
    PaletteItemGroupTag group = new PaletteItemGroupTag();
    group.setParent(palette);
    group.setId("g");
    group.setTitle("Group");
    group.setReorderable(true);
    // A reorder type is given so that the group itself is complete. Readonly on the palette still
    // draws its contents without reorder controls.
    group.setReorderType("Tool");
    group.doStartTag();
    group.doEndTag();
    palette.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<ul id=\"g_groupContents\" class=\"groupContents\">"));
    assertTrue(html, !html.contains("g_reorderControls"));
  }

  @Test
  public void readonlyPaletteDrawsOnlySecondaryActionsShownWhenReadonly() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    PaletteTag palette = palette(page);
    palette.setReadonly(true);
    palette.doStartTag();
    for (String href : new String[] { "print.jsp", "refresh.jsp" })
    {
      PaletteActionItemTag item = new PaletteActionItemTag();
      item.setParent(palette);
      item.setIconUrl("/images/" + href + ".gif");
      item.setToolTipText(href);
      item.setHref(href);
      // Only refresh.jsp is marked to show when readonly, and only it appears in the readonly
      // output.
      item.setShowWhenReadonly(href.equals("refresh.jsp"));
      item.doStartTag();
      item.doEndTag();
    }
    palette.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<a href=\"refresh.jsp\""));
    assertTrue(html, !html.contains("print.jsp"));
  }
}
