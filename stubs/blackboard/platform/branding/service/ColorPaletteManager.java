package blackboard.platform.branding.service;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.branding.common.ColorPalette;
import blackboard.platform.branding.common.ThemeType;
import blackboard.platform.config.ConfigurationServiceFactory;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the platform's ColorPaletteManager: the palettes in the store, whose style sheets
 * lie in branding/colorpalettes/EXTREF of the shared content folder.
 */
public class ColorPaletteManager
{
  /** @return every palette */
  public List<ColorPalette> getAllColorPalettes()
  {
    return InMemoryStore.getInstance().getAll(ColorPalette.class);
  }

  /**
   * @param themeType the kind of theme, or null for the styles that hold for every kind
   * @return the palette's style sheet for the kind: colorpalette.css in the palette's folder, or
   *         in its sub-folder named after the kind
   */
  public File getCssFile(ColorPalette palette, ThemeType themeType)
  {
    File dir = new File(ConfigurationServiceFactory.getInstance().getSharedContentDir(),
                        "branding/colorpalettes/" + palette.getExtRef());
    if (themeType != null)
    {
      dir = new File(dir, themeType.getType());
    }
    return new File(dir, "colorpalette.css");
  }
}
