/*
 * render stores a default theme and an ocean palette in the shared InMemoryStore, runs the picker
 * on a fresh page with the given value, and returns the output. The tests check the order of the
 * palettes, which one is marked selected, and what is chosen when the value is not stored.
 * clearStore empties the store after each test so that its entries do not reach later tests.
 */
package blackboard.servlet.tags.ngui.picker;

import static org.junit.Assert.assertTrue;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.branding.common.ColorPalette;
import blackboard.platform.branding.common.Theme;
import blackboard.servlet.TestPages;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The colour palette picker: the brand theme's palette first, and the chosen one marked.
 */
public class ColorPalettePickerTagTest
{
  @After
  public void clearStore()
  {
    InMemoryStore.getInstance().clear();
  }

  private String render(String value) throws Exception
  {
    InMemoryStore store = InMemoryStore.getInstance();
    Theme theme = new Theme("_62_1", "default", true);
    store.put(Theme.class, theme.getId(), theme);
    ColorPalette ocean = new ColorPalette();
    ocean.setName("colorpalette.ocean");
    ocean.setExtRef("ocean");
    store.put(ColorPalette.class, "ocean", ocean);
    MockPageContext page = TestPages.pageFor("instructor", "instructor");
    ColorPalettePickerTag tag = new ColorPalettePickerTag();
    tag.setPageContext(page);
    tag.setName("palette");
    tag.setValue(value);
    tag.doStartTag();
    tag.doEndTag();
    return TestPages.output(page);
  }

  @Test
  public void marksTheChosenPaletteAfterTheThemesOwn() throws Exception
  {
    String html = render("ocean");
    // Restore to default comes before the ocean entry, so the theme's own palette heads the list.
    assertTrue(html, html.indexOf("Restore to default") < html.indexOf("data-extref=\"ocean\""));
    assertTrue(html, html.contains("<li class=\"colorPalette selected\" data-extref=\"ocean\""));
    // The theme-type and style data are written percent-encoded inside the attributes.
    assertTrue(html, html.contains("data-theme-types=\"%7B%22default%22%20%3A%20null%7D\""));
    assertTrue(html, html.contains("data-styles=\"%7B%7D\""));
  }

  @Test
  public void anUnknownPaletteFallsBackToTheThemes() throws Exception
  {
    // No palette named sunset is stored, so both the hidden input and the selected entry fall back
    // to the current system theme palette.
    String html = render("sunset");
    assertTrue(html, html.contains("<input type=\"hidden\" id=\"palette\" name=\"palette\" value=\"currentsystemthemecolorpalette\">"));
    assertTrue(html, html.contains("<li class=\"colorPalette selected\" data-extref=\"currentsystemthemecolorpalette\""));
  }
}
