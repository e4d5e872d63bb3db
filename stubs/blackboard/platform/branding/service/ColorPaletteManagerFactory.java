package blackboard.platform.branding.service;

/**
 * Stand-in for the platform's ColorPaletteManagerFactory: hands out the palette manager.
 */
public class ColorPaletteManagerFactory
{
  private static final ColorPaletteManager INSTANCE = new ColorPaletteManager();

  /** @return the palette manager */
  public static ColorPaletteManager getInstance()
  {
    return INSTANCE;
  }
}
