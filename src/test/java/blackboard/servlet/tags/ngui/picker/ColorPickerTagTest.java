/*
 * All renders in one test share the page field, so output accumulates and the second render's
 * result also holds the first picker. The tests check how colours are normalized, which are
 * refused, and that the palette markup is written once per page.
 */
package blackboard.servlet.tags.ngui.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The colour picker: which colours it takes and the palette written once per page.
 */
public class ColorPickerTagTest
{
  /**
   * JUnit builds a new test object for each test method, so each test starts with its own page.
   */
  private MockPageContext _page = TestPages.pageFor("instructor", "instructor");

  private String render(String color, boolean allowTransparent) throws Exception
  {
    ColorPickerTag tag = new ColorPickerTag();
    tag.setPageContext(_page);
    tag.setName("textColor");
    tag.setInitialColor(color);
    tag.setAllowTransparent(allowTransparent);
    tag.doStartTag();
    tag.doEndTag();
    return TestPages.output(_page);
  }

  @Test
  public void onlyTheFirstPickerOfAPageWritesThePalette() throws Exception
  {
    render("336699", false);
    // A colour without a hash gets one, and #abc is widened to #aabbcc. The palette id appears
    // once across both pickers.
    String html = render("#abc", false);
    assertTrue(html, html.contains("value=\"#336699\""));
    assertTrue(html, html.contains("value=\"#aabbcc\""));
    assertEquals(html, html.indexOf("id=\"colorPickerPalette\""), html.lastIndexOf("id=\"colorPickerPalette\""));
  }

  @Test
  public void transparentIsTakenOnlyWhenAllowed() throws Exception
  {
    assertTrue(render("#transparent", true).contains("value=\"#transparent\""));
    assertRefused("#transparent");
    assertRefused("#12345G");
    assertRefused("#1234");
  }

  private void assertRefused(String color) throws Exception
  {
    try
    {
      render(color, false);
      // assertFalse(..., true) throws an AssertionError, which the IllegalArgumentException catch
      // does not take.
      assertFalse("taken: " + color, true);
    }
    catch (IllegalArgumentException e)
    {
      // Transparent when not allowed, a non-hex character and a four-digit colour all give the
      // same message.
      assertTrue(e.getMessage().contains("6 alphanumeric characters"));
    }
  }
}
