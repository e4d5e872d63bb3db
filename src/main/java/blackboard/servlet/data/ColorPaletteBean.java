package blackboard.servlet.data;

import blackboard.util.StringUtil;
import blackboard.util.URLUTF8Encoder;

import java.util.Map;

/**
 * Bean used for color palettes associated with a theme
 */
public class ColorPaletteBean implements Cloneable
{
  private String _label;
  private String _extRef;
  private String _activeThemeType;
  private String _themeExtRef;
  /**
   * The map is shared with the caller and is final, so clone() returns a copy that reads and
   * writes the same style maps.
   */
  private final Map<String,Map<String,String>> _styleMaps;
  
  public static final String BORDER_STYLE = "schemePreview";
  public static final String TITLE_STYLE = "schemePreviewHead";
  public static final String BODY_STYLE = "schemePreviewBody";
  
  public static final String MODULE_BORDER_STYLE = "moduleBorder";
  public static final String MODULE_TITLE_STYLE = "moduleTitle";
  public static final String MODULE_BODY_STYLE = "moduleBody";

  /**
   * Style maps are keyed by this prefix plus the theme type, for example "theme_type_" plus "base"
   * gives "theme_type_base".
   */
  public static final String THEME_TYPE_PREFIX = "theme_type_";
  
  /**
   * Constructor, create a color palette. 
   * @param extRef the reference to a saved palette, empty if this is a new palette. This is not ideal, the extRef 
   * should refer to a theme, and a theme type can be base, access, mobileview etc
   * @param label this color palettes label.
   * @param activeThemeType the theme type that is active
   * @param themeExtRef the theme for which the palette is specified.
   * @param styleMaps a map of the theme type to a map of the style name to its value.
   */
  public ColorPaletteBean(String extRef, String label, String activeThemeType, String themeExtRef, Map<String,Map<String,String>> styleMaps)
  {
    _extRef = extRef;
    _label = label;
    _activeThemeType = activeThemeType;
    _themeExtRef = themeExtRef;
    _styleMaps = styleMaps;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public ColorPaletteBean clone()
  {
    try
    {
      return (ColorPaletteBean)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      //It is cloneable, but this guards against future changes.
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Gets the label for this color palette
   * @return the label string
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Sets the label for this color palette
   * @param label this palette's label
   */
  public void setLabel(String label)
  {
    _label = label;
  }

  /**
   * Get the external round trip refernce to this color palette
   * @return external ref
   */
  public String getExtRef()
  {
    return _extRef;
  }

  /**
   * Sets the external round trip reference to this color palette
   * @param ref the external reference to this color palette
   */
  public void setExtRef(String ref)
  {
    _extRef = ref;
  }
  
  /**
   * Set the round trip ref of the theme for which this color palette is set.
   * @param ref the external reference of the theme.
   */
  public void setThemeExtRef(String ref)
  {
    _themeExtRef = ref;
  }
  
  /**
   * Get the theme type that is currently being used/displayed
   * @return the active theme type.
   */
  public String getActiveThemeType()
  {
    return _activeThemeType;
  }

  /**
   * Sets the active theme type
   * @param activeThemeType the theme type of the theme we are using now
   */
  public void setActiveThemeType(String activeThemeType)
  {
    _activeThemeType = activeThemeType;
  }

  /**
   * Gets the border color that is currently being used.
   * @return this palette's border color
   */
  public String getActiveBorderStyle()
  {
    // A non-empty theme external reference takes precedence over the active theme type as the
    // lookup key, in every getActive method.
    return getBorderStyle(StringUtil.notEmpty(_themeExtRef)?_themeExtRef:_activeThemeType);
  }
  
  /**
   * Gets the border color that is currently being used.
   * @param themeType the theme type to which we have applied this palette, could be mobileview, access or base.
   * @return this palette's border color
   */
  public String getBorderStyle(final String themeType)
  {
    // Throws NullPointerException when no style map exists for the theme type; the same holds for
    // every getter and setter here.
    return _styleMaps.get(getThemeTypeString(themeType)).get(BORDER_STYLE);
  }

  /**
   * Sets the border color that is being used.
   * @param themeType the theme type to which we have applied this palette, could be mobileview, access or base.
   * @param style this palette's border color
   */
  public void setBorderStyle(final String themeType, final String style)
  {
    // Writes into the shared map, so the change is visible to clones and to the map's original
    // owner.
    _styleMaps.get(getThemeTypeString(themeType)).put(BORDER_STYLE, style);
  }

  /**
   * Gets the title bar color that is currently being used.
   * @return this palette's title bar color
   */
  public String getActiveTitleStyle()
  {
    return getTitleStyle(StringUtil.notEmpty(_themeExtRef)?_themeExtRef:_activeThemeType);
  }

  /**
   * Gets the title bar color that is currently being used.
   * @param themeType the theme type for which we want this color.
   * @return this palette's title bar color
   */
  public String getTitleStyle(final String themeType)
  {
    return _styleMaps.get(getThemeTypeString(themeType)).get(TITLE_STYLE);
  }

  /**
   * Sets the title bar color that is currently being used.
   * @param themeType the theme type to which we have applied this palette, could be mobileview, access or base.
   * @param style this palette's title bar color
   */
  public void setTitleStyle(final String themeType, final String style)
  {
    _styleMaps.get(getThemeTypeString(themeType)).put(TITLE_STYLE, style);
  }

  /**
   * Gets the module body/ link text color that is currently being used.
   * @return this palette's body color
   */
  public String getActiveBodyStyle()
  {
    return getBodyStyle(StringUtil.notEmpty(_themeExtRef)?_themeExtRef:_activeThemeType);
  }

  /**
   * Gets the module body/ link text color that is currently being used.
   * @param themeType the theme type on which we have applied this color, could be mobileview or the base theme.
   * @return this palette's body color
   */
  public String getBodyStyle(final String themeType)
  {
    return _styleMaps.get(getThemeTypeString(themeType)).get(BODY_STYLE);
  }

  /**
   * Sets the module body color that is currently being used.
   * @param themeType the theme type to which we have applied this palette, could be mobileview, access or base.
   * @param style this palette's body color
   */
  public void setBodyStyle(final String themeType, final String style)
  {
    _styleMaps.get(getThemeTypeString(themeType)).put(BODY_STYLE, style);
  }
  
  /**
   * Gets the module border color that is currently being used.
   * @return this palette's module border color
   */
  public String getActiveModuleBorderStyle()
  {
    return getModuleBorderStyle(StringUtil.notEmpty(_themeExtRef)?_themeExtRef:_activeThemeType);
  }
  
  /**
   * Gets the module border color that is currently being used.
   * @param themeType the theme type for which we want this color set.
   * @return this palette's module border color
   */
  public String getModuleBorderStyle(final String themeType)
  {
    return _styleMaps.get(getThemeTypeString(themeType)).get(MODULE_BORDER_STYLE);
  }

  /**
   * Sets the module border color that is currently being used.
   * @param themeType the theme type to which we have applied this palette, could be mobileview, access or base.
   * @param borderStyle this palette's module border color
   */
  public void setModuleBorderStyle(final String themeType, final String borderStyle)
  {
    _styleMaps.get(getThemeTypeString(themeType)).put(MODULE_BORDER_STYLE, borderStyle);
  }  
  
  /**
   * Gets the module title bar color that is currently being used.
   * @return this palette's module title bar color
   */
  public String getActiveModuleTitleStyle()
  {
    return getModuleTitleStyle(StringUtil.notEmpty(_themeExtRef)?_themeExtRef:_activeThemeType);
  }
  
  /**
   * Gets the module title bar color that is currently being used.
   * @param themeType the theme type for which we want this color set.
   * @return this palette's module title bar color
   */
  public String getModuleTitleStyle(final String themeType)
  {
    return _styleMaps.get(getThemeTypeString(themeType)).get(MODULE_TITLE_STYLE);
  }

  /**
   * Sets the module title bar color that is currently being used.
   * @param themeType the theme type to which we have applied this palette, could be mobileview, access or base.
   * @param titleStyle this palette's module title bar color
   */
  public void setModuleTitleStyle(final String themeType, final String titleStyle)
  {
    _styleMaps.get(getThemeTypeString(themeType)).put(MODULE_TITLE_STYLE, titleStyle);
  } 
  
  /**
   * Gets the module body/ link text color that is currently being used.
   * @return this palette's module body color
   */
  public String getActiveModuleBodyStyle()
  {
    return getModuleBodyStyle(StringUtil.notEmpty(_themeExtRef)?_themeExtRef:_activeThemeType);
  }
  
  /**
   * Gets the module body/ link text color that is currently being used.
   * @param themeType the theme type for which we want this color set.
   * @return this palette's module body color
   */
  public String getModuleBodyStyle(final String themeType)
  {
    return _styleMaps.get(getThemeTypeString(themeType)).get(MODULE_BODY_STYLE);  
  }

  /**
   * Sets the module body color that is currently being used.
   * @param themeType the theme type to which we have applied this palette, could be mobileview, access or base.
   * @param bodyStyle this palette's module body color
   */
  public void setModuleBodyStyle(final String themeType, final String bodyStyle)
  {
    _styleMaps.get(getThemeTypeString(themeType)).put(MODULE_BODY_STYLE, bodyStyle);
  } 
  
  private String getThemeTypeString(final String themeType)
  {
    // A null or empty type maps to the bare prefix key rather than failing.
    if(StringUtil.isEmpty(themeType))
    {
      return THEME_TYPE_PREFIX;
    }
    return THEME_TYPE_PREFIX + themeType; 
  }
  
  /**
   * Gets the all the theme styles as a json formatted string
   * @return the json formatted styles of this theme. The string us URL encoded.
   */
  public String getAllThemeTypeStylesJson()
  {
    final StringBuilder sbJson = new StringBuilder();
    sbJson.append("{");
    // Emits one object per theme type key, each with all six style names; a missing style is
    // written as the text null inside quotes.
    for(Map.Entry<String, Map<String, String>> styleMapsEntry: _styleMaps.entrySet())
    {
      sbJson.append("\"");
      sbJson.append(styleMapsEntry.getKey());
      sbJson.append("\"");
      sbJson.append(":");
      sbJson.append("{");
      sbJson.append("\"");
      sbJson.append(BORDER_STYLE);
      sbJson.append("\"");
      sbJson.append(":");
      sbJson.append("\"");
      // Values are inserted without JSON escaping, so a quote or backslash in a style would break
      // the output.
      sbJson.append(styleMapsEntry.getValue().get(BORDER_STYLE));
      sbJson.append("\"");
      sbJson.append(",");
      
      sbJson.append("\"");
      sbJson.append(TITLE_STYLE);
      sbJson.append("\"");
      sbJson.append(":");
      sbJson.append("\"");
      sbJson.append(styleMapsEntry.getValue().get(TITLE_STYLE));
      sbJson.append("\"");
      sbJson.append(",");
      
      sbJson.append("\"");
      sbJson.append(BODY_STYLE);
      sbJson.append("\"");
      sbJson.append(":");
      sbJson.append("\"");
      sbJson.append(styleMapsEntry.getValue().get(BODY_STYLE));
      sbJson.append("\"");
      sbJson.append(",");
      
      sbJson.append("\"");
      sbJson.append(MODULE_BORDER_STYLE);
      sbJson.append("\"");
      sbJson.append(":");
      sbJson.append("\"");
      sbJson.append(styleMapsEntry.getValue().get(MODULE_BORDER_STYLE));
      sbJson.append("\"");
      sbJson.append(",");
      
      sbJson.append("\"");
      sbJson.append(MODULE_TITLE_STYLE);
      sbJson.append("\"");
      sbJson.append(":");
      sbJson.append("\"");
      sbJson.append(styleMapsEntry.getValue().get(MODULE_TITLE_STYLE));
      sbJson.append("\"");
      sbJson.append(",");
      
      sbJson.append("\"");
      sbJson.append(MODULE_BODY_STYLE);
      sbJson.append("\"");
      sbJson.append(":");
      sbJson.append("\"");
      sbJson.append(styleMapsEntry.getValue().get(MODULE_BODY_STYLE));
      sbJson.append("\"");
      sbJson.append("}");
      sbJson.append(",");
    }
    // Removes the trailing comma after the last entry; with an empty map there is none, giving "{}".
    if (!_styleMaps.isEmpty())
    {
      sbJson.deleteCharAt(sbJson.length() - 1);
    }
    sbJson.append("}");
    // The whole JSON text is URL encoded for transport, so callers must decode it before parsing.
    final String result = URLUTF8Encoder.encode(sbJson.toString(), URLUTF8Encoder.Option.ALTERNATE_SPACE);
    return result;
  }
}
