package blackboard.servlet.helper;

import blackboard.data.course.CourseTheme;
import blackboard.platform.branding.common.Branding;
import blackboard.platform.branding.common.ColorPalette;
import blackboard.platform.branding.common.Theme;
import blackboard.platform.branding.common.ThemeType;
import blackboard.platform.branding.service.ColorPaletteManagerFactory;
import blackboard.platform.branding.service.ThemeManagerFactory;
import blackboard.platform.branding.service.ThemeTypeManagerFactory;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.BrandingFileManager;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.ColorPaletteBean;
import blackboard.util.CourseThemeUtil;
import blackboard.util.CssUtil;
import blackboard.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for use when dealing with color palettes
 *
 */
public class ColorPalettePickerHelper
{
  /** Name of the colorpalette css file   *  */
  public static final String COLOR_PALETTE_CSS_NAME = "colorpalette.css";

  /** Name of the colorpalette velocity file   *  */
  public static final String COLOR_PALETTE_VM_NAME = "colorpalette.vm";

  /** Base Theme CSS Name */
  private static final String BASE_THEME_CSS_NAME = "theme";

  /** Resource Bundle Name */
  public static final String RESOURCE_BUNDLE = "color_palette";
  
  /**
   * Gets a list of the available ColorPalette's converted into ColorPaletteBeans
   *
   * @param activeThemeType the ThemeType used to get the default palettes
   * @return List of ColorPaletteBeans
   */
  public static List<ColorPaletteBean> getPalettes(ThemeType activeThemeType)
  {
    // Palette beans follow the order of getAllColorPalettes. A failure for one palette does not
    // stop the loop, because getColorPaletteBean returns a fallback bean instead of throwing.
    try
    {
      List<ColorPaletteBean> paletteBeans = new ArrayList<ColorPaletteBean>();

      List<ColorPalette> palettes = ColorPaletteManagerFactory.getInstance().getAllColorPalettes();
      for (ColorPalette palette : palettes)
      {
        ColorPaletteBean colorPaletteBean = getColorPaletteBean(palette, activeThemeType);
        paletteBeans.add(colorPaletteBean);
      }

      return paletteBeans;
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error getting color palettes", e);
    }
  }

  /**
   * Iterates through the available Themes and generates a ColorPaletteBean representing the Theme's color pallette
   *
   * @param theme the Theme
   * @param activeThemeType the active ThemeType
   * @param courseTheme the current CourseTheme
   * @return a ColorPaletteBean that represents the palette used by the current active Theme
   */
  public static ColorPaletteBean getColorPaletteBeanForTheme(Theme theme,
                                                             ThemeType activeThemeType,
                                                             CourseTheme courseTheme)
  {
    try
    {
      // This palette exists only in memory: an empty name and the theme's extRef make
      // getColorPaletteBean load the theme CSS files instead of palette files.
      ColorPalette palette = new ColorPalette();
      palette.setName("");
      palette.setExtRef(theme.getExtRef());
      palette.setIsDefault( theme.getIsDefault() );
      return getColorPaletteBean(palette, activeThemeType, theme.getExtRef(), courseTheme);
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error generating current brand theme color palette", e);
    }
  }

  /**
   * Converts a Color Palette, which contains color information about itself, into a ColorPaletteBean which is used
   * to tell the UI what colors should be applied to the palette objects depending the contents of the active ThemeType
   *
   * @param palette the ColorPalette
   * @param activeThemeType the ThemeType used to get the default palettes
   * @return the ColorPaletteBean for the passed in Color Palette
   */
  public static ColorPaletteBean getColorPaletteBean(ColorPalette palette, ThemeType activeThemeType)
  {
    return getColorPaletteBean(palette, activeThemeType, "", null);
  }

  /**
   * Resolved once when the class loads, so the Blackboard directory must be available by then.
   */
  private final static String DOCS_DIR = ConfigurationServiceFactory.getInstance().getBlackboardDir().getAbsolutePath() +
                            File.separatorChar + "docs";
  
  /**
   * Converts a Color Palette, which contains color information about itself, into a ColorPaletteBean which is used
   * to tell the UI what colors should be applied to the palette objects depending the contents of the active ThemeType
   *
   * @param palette the ColorPalette
   * @param activeThemeType the ThemeType used to get the default palettes
   * @param themeExtRef if set then use the extRef to get the full path to the theme
   * @param courseTheme the current CourseTheme
   * @return the ColorPaletteBean for the passed in Color Palette
   */
  public static ColorPaletteBean getColorPaletteBean(ColorPalette palette, ThemeType activeThemeType,
                                                     String themeExtRef, CourseTheme courseTheme)
  {
    Map<String, Map<String, String>> cssMaps = new HashMap<String, Map<String, String>>();
    File file = null;
    Map<String, String> colCssMap = null;
    
    try
    {
      if(courseTheme != null) {      
        // Course theme CSS is read first so that, below, the matching theme can reuse it instead
        // of its own files. A failure to rewrite URLs is only logged and keeps the parsed map.
        colCssMap = CssUtil.parseCSS(DOCS_DIR + CourseThemeUtil.getCssFullPath(courseTheme.getCssPath()));
        
        try {
          CssUtil.updateRelativeUrlsInCss(CourseThemeUtil.getBaseLocation(courseTheme), colCssMap);
        }
        catch(IllegalArgumentException e) {
          LogServiceFactory.getInstance().logError("Error updating CSS declaration URL values in loaded CSS for ColorPalettes.", e);
        }
      }

      // Without a theme extRef, maps are keyed "theme_type_<type>" for each theme type, plus
      // "theme_type_" for the system CSS. With one, they are keyed "theme_type_<theme extRef>".
      if (StringUtil.isEmpty(themeExtRef))
      {
        List<ThemeType> themeTypes = ThemeTypeManagerFactory.getInstance().getAllThemeTypes();
        for (ThemeType themeType : themeTypes)
        {
          // retrieve the theme-type specific css file
          file = ColorPaletteManagerFactory.getInstance().getCssFile(palette, themeType);
          Map<String, String> cssMap = CssUtil.parseCSS(file.getAbsolutePath());

          // Add the mapping to the cssMaps, using the 'themetype' value as the key
          cssMaps.put("theme_type_" + themeType.getType(), cssMap);
        }

        // retrieve the system (not theme-type specific) css
        file = ColorPaletteManagerFactory.getInstance().getCssFile(palette, null);
        Map<String, String> cssMap = CssUtil.parseCSS(file.getAbsolutePath());
        // Add the mapping to the cssMaps, using an empty 'themetype' value as the key
        cssMaps.put("theme_type_", cssMap);
      }
      else
      {
        List<Theme> themes = ThemeManagerFactory.getInstance().getAllThemes();
        for (Theme theme : themes)
        {
          BrandingFileManager bMgr =
              (BrandingFileManager) FileSystemServiceFactory.getInstance().getFileManager(Branding.DATA_TYPE);

          String themePath = bMgr.getThemeDirectory(theme.getExtRef(), theme.getIsDefault()).getAbsolutePath();

          final String baseName = BASE_THEME_CSS_NAME;
          file = new File(themePath, baseName+".css");
          if(file.exists()) {
            Map<String, String> cssMap = null;
            
            // The course-theme CSS replaces the theme's own files only when it was loaded, the
            // theme is the palette's own, and an active type is given.
            if(colCssMap == null || !theme.getExtRef().equals(palette.getExtRef()) || activeThemeType == null) {
              int i=0;
              
              // merge theme.css, theme1.css, theme2.css, ... while they exist
              file = new File(themePath, baseName+".css");
              // Files are merged in order theme.css, theme1.css, theme2.css and so on, stopping at
              // the first missing number; later files override earlier keys. Note that theme.css
              // is followed by theme1.css, not theme0.css.
              do {
                Map<String, String> oneMap = CssUtil.parseCSS(file.getAbsolutePath());
                if(cssMap == null)
                  cssMap = oneMap;
                else
                  cssMap.putAll(oneMap);
                i++;
                
                file = new File(themePath, baseName+i+".css");
              }
              while(file.exists());
              
              try {
                CssUtil.updateRelativeUrlsInCss(theme.getBaseLocation(), cssMap);
              }
              catch(IllegalArgumentException e) {
                LogServiceFactory.getInstance().logError("Error updating CSS declaration URL values in loaded CSS for ColorPalettes.", e);
              }
            }
            else {
              cssMap = colCssMap;
            }
            
            // Add the mapping to the cssMaps, using the 'theme->extref' value as the key
            cssMaps.put("theme_type_" + theme.getExtRef(), cssMap);
          }
          else {
            // A theme without theme.css gets no entry and is only logged.
            LogServiceFactory.getInstance().logError("Theme " + theme.getId().toExternalString() + " points to file "
                                                     + "that does not exist: " + file.getAbsolutePath());
          }
        }
      }

      // The palette name is a resource key; the empty name used for themes looks up an empty key.
      String label = LocalizationUtil.getBundleString(RESOURCE_BUNDLE, palette.getName());

      ColorPaletteBean colorPaletteBean = new ColorPaletteBean(palette.getExtRef(), label,
                                                               activeThemeType == null ? null : activeThemeType.getType(), themeExtRef, cssMaps);

      return colorPaletteBean;
    }
    catch (Exception e)
    {
      // Any failure yields a bean labelled "unknown" with a fixed preview style under
      // "theme_type_", added to whatever maps were already loaded, so callers never receive null.
      LogServiceFactory.getInstance().logError("getColorPaletteBean: Failed to get ColorPalette, use dummy ColorPalette. ", e);
      // fail-safe: return a dummy ColorPaletteBean imitating a skeleton style listing
      Map<String, String> cssMap = new HashMap<String, String>();
      cssMap.put("schemePreview", "border:2px solid #597298;");
      cssMap.put("schemePreviewBody", "background:#fff;color:#000;");
      cssMap.put("schemePreviewHead", "color:#FFF;background-color:#597298;");
      cssMaps.put("theme_type_", cssMap);

      ColorPaletteBean colorPaletteBean = new ColorPaletteBean(palette.getExtRef(), "unknown",
                               activeThemeType == null ? null : activeThemeType.getType(), "", cssMaps);

      return colorPaletteBean;
    }
  }
}
