/*
 * Checks that colour palette and theme styles are read from CSS files under a temporary folder,
 * which is set as bbconfig.base.shared.dir before each test. Palettes, theme types and themes come
 * from the in-memory store. The sheets are written under branding/colorpalettes/<extRef>, with one
 * subfolder per theme type, or under branding/themes/<name>. The tests expect particular rules to
 * land in particular bean styles, a fallback when no sheet exists, and a numbered theme sheet
 * whose rules win and whose relative urls become absolute. The property and the store are both
 * cleared after each test.
 */
package blackboard.servlet.helper;

import static org.junit.Assert.assertEquals;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.branding.common.ColorPalette;
import blackboard.platform.branding.common.Theme;
import blackboard.platform.branding.common.ThemeType;
import blackboard.servlet.data.ColorPaletteBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Colour palettes and theme palettes read from their style sheets.
 */
public class ColorPalettePickerHelperTest
{
  /**
   * TemporaryFolder gives each test a fresh root and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder _content = new TemporaryFolder();

  @Before
  public void useTheFolder()
  {
    // Pointing the shared config directory at the folder makes the files written by write the ones
    // the helper reads.
    System.setProperty("bbconfig.base.shared.dir", _content.getRoot().getPath());
  }

  @After
  public void clear()
  {
    System.clearProperty("bbconfig.base.shared.dir");
    InMemoryStore.getInstance().clear();
  }

  private void write(String path, String css) throws Exception
  {
    File file = new File(_content.getRoot(), path);
    // Creates missing parent folders first, for example branding/colorpalettes/ocean/2012.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), css.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void readsEachPaletteForEachThemeType() throws Exception
  {
    ColorPalette palette = new ColorPalette();
    palette.setName("colorpalette.ocean");
    palette.setExtRef("ocean");
    InMemoryStore.getInstance().put(ColorPalette.class, "ocean", palette);
    ThemeType type = new ThemeType("2012");
    InMemoryStore.getInstance().put(ThemeType.class, "2012", type);
    write("branding/colorpalettes/ocean/colorpalette.css", ".schemePreview { border: 1px solid #036; }");
    // The theme type's own sheet has a comment and a comma list of selectors; both the active and
    // the module border are expected from its shared rule, and the title style from
    // schemePreviewHead.
    write("branding/colorpalettes/ocean/2012/colorpalette.css",
          "/* 2012 */ .schemePreview, .moduleBorder { border:2px solid #06c; }\n.schemePreviewHead { color: #fff; }");
    List<ColorPaletteBean> palettes = ColorPalettePickerHelper.getPalettes(type);
    assertEquals(1, palettes.size());
    ColorPaletteBean bean = palettes.get(0);
    assertEquals("Ocean", bean.getLabel());
    assertEquals("ocean", bean.getExtRef());
    assertEquals("border:2px solid #06c;", bean.getActiveBorderStyle());
    assertEquals("border:2px solid #06c;", bean.getModuleBorderStyle("2012"));
    assertEquals("color: #fff;", bean.getTitleStyle("2012"));
    assertEquals("border: 1px solid #036;", bean.getBorderStyle(""));
  }

  @Test
  public void aMissingStyleSheetGivesTheFallbackPalette()
  {
    ColorPalette palette = new ColorPalette();
    palette.setName("colorpalette.ocean");
    palette.setExtRef("ocean");
    // Nothing is written or stored for this palette, so the bean is the fallback: the label
    // unknown and a fixed border.
    ColorPaletteBean bean = ColorPalettePickerHelper.getColorPaletteBean(palette, null);
    assertEquals("unknown", bean.getLabel());
    assertEquals("border:2px solid #597298;", bean.getBorderStyle(""));
  }

  @Test
  public void readsTheThemesMergingNumberedSheetsWithUrlsMadeAbsolute() throws Exception
  {
    Theme theme = new Theme("_5_1", "sunrise", false);
    InMemoryStore.getInstance().put(Theme.class, theme.getId(), theme);
    write("branding/themes/sunrise/theme.css", ".schemePreview { border: 1px solid red; } .schemePreviewHead { color: red; }");
    // theme1.css sits beside theme.css, and its schemePreviewHead rule is expected to replace the
    // one in theme.css; url(images/head.png) becomes /branding/themes/sunrise/images/head.png.
    write("branding/themes/sunrise/theme1.css", ".schemePreviewHead { background: url(images/head.png); }");
    ColorPaletteBean bean = ColorPalettePickerHelper.getColorPaletteBeanForTheme(theme, new ThemeType("2012"), null);
    assertEquals("border: 1px solid red;", bean.getBorderStyle("sunrise"));
    // The color: red declaration from theme.css is gone, so the numbered sheet's rule wins.
    assertEquals("background: url(/branding/themes/sunrise/images/head.png);", bean.getTitleStyle("sunrise"));
  }
}
