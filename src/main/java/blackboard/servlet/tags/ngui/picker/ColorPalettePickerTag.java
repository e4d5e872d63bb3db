package blackboard.servlet.tags.ngui.picker;

import blackboard.data.course.Course;
import blackboard.data.course.CourseTheme;
import blackboard.persist.Id;
import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.branding.common.Theme;
import blackboard.platform.branding.common.ThemeType;
import blackboard.platform.branding.service.ThemeManagerFactory;
import blackboard.platform.branding.service.ThemeTypeManagerFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseThemeManager;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ColorPaletteBean;
import blackboard.servlet.helper.ColorPalettePickerHelper;
import blackboard.servlet.renderer.ngui.picker.ColorPalettePickerRenderer;
import blackboard.servlet.tags.ngui.datacollection.StepTag;
import blackboard.servlet.tags.ngui.datacollection.fields.BaseFormElementTag;
import blackboard.util.CourseThemeUtil;
import blackboard.util.StringUtil;
import blackboard.util.URLUTF8Encoder;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Based on NGUI color picker tag. Pallette is not editable on the fly - it's read only
 */
public class ColorPalettePickerTag extends BaseFormElementTag
{
  /**
   * The name
   */
  private String _name = "";
  
  /**
   * The current color
   */
  private String _value = "";
  
  /**
   * Display the download button
   */
  private boolean _showDownloadButton = false;

  /**
   * On change event
   */
  private String _onChange = "";
  /**
   * Current theme id 
   */
  private Id _themeId = Id.UNSET_ID;

  /**
   * Theme change element id. 
   */
  private String _themeChangeElementId = "";
  /**
   * @param name the _name attribute to set
   */
  public void setName(String name)
  {
    this._name = name;
  }
  
  /**
   * @param value of the id
   */
  public void setValue(String value)
  {
    this._value = value;
  }
  
  
  /**
   * @param showDownloadButton the _showDownloadButton attribute to set
   */
  public void setShowDownloadButton(String showDownloadButton)
  {
    this._showDownloadButton = Boolean.parseBoolean(showDownloadButton);
  }
  

  /**
   * @param onChange the _onChange attribute to set
   */
  public void setOnChange(String onChange)
  {
    this._onChange = onChange;
  }

 /**
   * @param themeId the _themeId attribute to set
   */
  public void setThemeId(Id themeId)
  {
    this._themeId = themeId;
  }
  
  /**
   * @param themeChangeElementId the themeChangeElementId to set
   */
  public void setThemeChangeElementId(String themeChangeElementId)
  {
    this._themeChangeElementId = themeChangeElementId;
  }

  /**
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag()
  {
    return EVAL_BODY_BUFFERED;
  }

  /**
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  public int doEndTag()
  {
    BbResourceBundle tagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
    
    /*
     * Include properly scoped resources
     */
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // If the widget is not rendered, state is still cleared through endTag so a pooled instance
    // starts clean.
    if(!resourceIncludeUtil.renderWidget())
    {
      return endTag();
    }
    
    resourceIncludeUtil.addJsFile("/javascript/ngui/widget.js");
    // _onChange and _themeChangeElementId are inserted between single quotes without escaping, so
    // they must not contain a quote.
    resourceIncludeUtil.addOnLoadJsSnippet("new widget.ColorPalettePicker('" 
                                           + (_onChange == null ? "" : _onChange) + "','" + (StringUtil.isEmpty(_themeChangeElementId) ? "" : _themeChangeElementId) + "');");

    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
    resourceIncludeUtil.addJsBundleMessage(bundle, "dynamictree.expand");
    resourceIncludeUtil.addJsBundleMessage(bundle, "dynamictree.collapse");

    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    Theme theme = null;
    // An explicit valid theme id wins; otherwise the theme of the current brand for this host is
    // used.
    if( Id.isValidPkId(_themeId))
    {
      theme = ThemeManagerFactory.getInstance().getThemeByThemeId(_themeId);
    }
    else
    {
      theme = BrandingUtil.getCurrentBrandTheme(request.getServerName());
    }
    
    ThemeType activeThemeType = null;
    // Themes without a valid type id pass a null type to the palette lookup.
    if(Id.isValidPkId(theme.getThemeTypeId()))
    {
      activeThemeType = ThemeTypeManagerFactory.getInstance().getThemeTypeById(theme.getThemeTypeId());
    }
    
    List<ColorPaletteBean> palettes = ColorPalettePickerHelper.getPalettes(activeThemeType);
    ColorPaletteBean systemPalette = null;
    // Determine if we are a course page and get the theme if so
    Course course = ContextManagerFactory.getInstance().getContext().getCourse();
    CourseTheme courseTheme = null;
    //only load the course theme if its enabled.
    if(CourseThemeUtil.isCourseThemeSysEnabled())
    {
      // The course theme is only considered when course themes are enabled system-wide and the
      // page has a course context.
      if (course != null)
      {
        courseTheme = ((CourseThemeManager)CourseThemeManager.Factory.getInstance()).getThemeForCourse(course);
      }
    }
    //get the palette based on whethere the ctx is course or not
    systemPalette = ColorPalettePickerHelper.getColorPaletteBeanForTheme(theme, activeThemeType, courseTheme);

    if (null != systemPalette)
    {
      // If we couldn't find it, no need to show it
      systemPalette.setLabel(tagsBundle.getString("colorPalettePicker.restoreToDefault"));
      systemPalette.setExtRef("currentsystemthemecolorpalette");
      // The system palette goes first so it appears at the top of the list.
      palettes.add(0, systemPalette);
    }
    
    ColorPaletteBean currentPalette = null;
    
    // Find the current selected palette
    for (ColorPaletteBean palette : palettes)
    {
      // No break, so if several palettes share the extRef the last match is selected.
      if (palette.getExtRef().equals(_value))
      {
        currentPalette = palette;
      }
    }

    // we might not find the extRef because it might have been removed from the palette, default to system
    if (null == currentPalette)
    {
      // When no palette matches _value this falls back to the system palette, which may itself be
      // null.
      currentPalette = systemPalette;
    }

    // Check whether this tag is used durign wizard
    boolean inStepTag = (SimpleTagSupport.findAncestorWithClass(this, StepTag.class) != null);

    ColorPalettePickerRenderer pickerPaletteRenderer = new ColorPalettePickerRenderer(_name, palettes, currentPalette,
        _showDownloadButton, inStepTag, getThemeExtRefToThemeTypeJson());
    pickerPaletteRenderer.render(pageContext.getOut());

    return endTag();
  }

  /* (non-Javadoc)
   * @see blackboard.servlet.tags.ngui.datacollection.fields.BaseFormElementTag#endTag()
   */
  @Override
  protected int endTag()
  {
    // Resets attributes so a pooled instance does not keep values from the previous use.
    _name = "";
    _value = "";
    _showDownloadButton = false;
    _onChange = "";
    _themeId = Id.UNSET_ID;
    _themeChangeElementId = "";
    
    return super.endTag();
  }
  
  /** Generates a string representation of JSON Map.
   *  Example of a simple Map:
   *  { "theme1extref" : "theme1type",
   *    "theme2extref" : "theme2type"
   *  }
   * 
   * @return a string representation of the extRef to themeType Map suitable to be sent to the client to be parsed into JS JSON
   */
  private String getThemeExtRefToThemeTypeJson()
  {
    StringBuilder sbMap = new StringBuilder();
    List<Theme> themes = ThemeManagerFactory.getInstance().getAllThemes();
    Map<Id, ThemeType> themeTypes = ThemeTypeManagerFactory.getInstance().getAllThemeTypesMap();

    sbMap.append("{");
    for (Theme theme : themes)
    {
      sbMap.append("\"");
      sbMap.append(theme.getExtRef());
      sbMap.append("\" : ");
      if (Id.isValidPkId(theme.getThemeTypeId()))
      {
        sbMap.append("\"");
        sbMap.append(themeTypes.get(theme.getThemeTypeId()).getType());
        sbMap.append("\"");
      }
      else
      {
        sbMap.append("null");
      }
      // A trailing comma is appended after every entry and removed after the loop.
      sbMap.append(",");
    }
    // With no themes there is no comma to remove, leaving "{}".
    if (!themes.isEmpty())
    {
      sbMap.deleteCharAt(sbMap.length() - 1);
    }
    sbMap.append("}");

    // Use a URL encode to encode the result and avoid un-escaped quotes in the html output.
    return URLUTF8Encoder.encode(sbMap.toString(), new URLUTF8Encoder.Option[] { URLUTF8Encoder.Option.ALTERNATE_SPACE });
  }
}
