package blackboard.servlet.tags;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/** 
 * Tag used to display a color swatch, or to display a picker button to choose the color swatch.<br> 
 * <br>
 * Default value is "FFFFFF", which is white, with black border.<br>
 * <br>
 * name="color"<br>
 * color="FFFFFF"
 * 
 */

public class ColorPickerTag extends TagSupport
{
  private static final int DEFAULT_PICKER_BUTTON_WIDTH = 25;
  private static final int DEFAULT_PICKER_BUTTON_HEIGHT = 25;

  private String _name = null;
  private String _color = "FFFFFF";
  private String _formName = "0";
  private String _prevVar = "0";

  /** 
   * Additional CSS used by the picker button within the "style" attribute
   */
  private String _inlinePickerCss = null;

  /**
   * the width of the picker button
   */
  private int _pickButtonWidth = DEFAULT_PICKER_BUTTON_WIDTH;

  /**
   * the height of the picker button
   */
  private int _pickButtonHeight = DEFAULT_PICKER_BUTTON_HEIGHT;
  /**
   * true to allow the picking control to modify the color, false to just show
   * the color as a swatch without the picker link and hidden input
   */
  private boolean _allowPicking = true;

  /**
   * Called from doEndTag so a reused handler instance never carries one use's attributes into the
   * next; the values must match the field initializers.
   */
  private void reset()
  {
    _name = null;
    _color = "FFFFFF";
    _formName = "0";
    _prevVar = "0";
    _inlinePickerCss = null;
    _pickButtonWidth = DEFAULT_PICKER_BUTTON_WIDTH;
    _pickButtonHeight = DEFAULT_PICKER_BUTTON_HEIGHT;
    _allowPicking = true;
  }

  public void setName( String name )
  {
    _name = name;
  }


  public void setFormName( String formName )
  {
    // The quotes turn the name into a JavaScript string literal for window.document.forms[...];
    // the default "0" stays unquoted so it indexes the first form.
    _formName = "'" + formName + "'";
  }

  public void setPrevVar( String prevVar )
  {
    // Quoted the same way, so the value reaches openColorPicker as a string; the default "0" is
    // passed as a number.
    _prevVar = "'" + prevVar + "'";
  }

  /**
   * Select the swatch color
   * 
   * @param color
   *          the color for the swatch which may begin with a # (hash) or just
   *          the color value itself
   */
  public void setColor( String color )
  {
    // strip a leading hash from the color value
    if( color.startsWith( "#" ) )
    {
      // For example "#00FF00" becomes "00FF00"; a null color throws a NullPointerException here.
      _color = color.substring( 1, color.length() );
    }
    else
    {
      _color = color;
    }
  }


  /**
   * All parameters have been read from our variable list.
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    try
    {
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle( "tags" );
      final String COLOR_ALT = TextFormat.escape( bundle.getString( "colorpicker.current_color_choice" ) );
      final String LAUNCH_PALETTE = TextFormat.escape( bundle.getString( "colorpicker.launch" ) );

      final String colorAttr = TextFormat.escape( _color );
      // String.valueOf turns an unset name into the text "null" instead of failing.
      final String nameAttr = TextFormat.escape( String.valueOf( _name ) );

      // Output color swatch
      StringBuilder html = new StringBuilder();
      html.append( "<img name=\"" + nameAttr + "_img\" width=" + getPickButtonWidth() + " height=" + getPickButtonHeight() + " alt=\"" + COLOR_ALT + " (" + colorAttr
          + ")\" style=\"vertical-align:middle;\" " );
      // The swatch image is looked up by the upper-cased color, so "ff0000" and "FF0000" load the
      // same file.
      html.append( "border=1 src=\"" + TextFormat.escape( CdnUtil.getCdnURL( "/images/swatches/" + _color.toUpperCase() + ".gif" ) ) + "\" /> " );

      // Output hidden field and linked button
      if( _allowPicking )
      {
        html.append( "<input type=hidden name=\"" + nameAttr + "\" value=\"" + colorAttr + "\" />" );

        // The whole javascript: URL is escaped once as an attribute value; the raw _name goes into
        // the script, while nameAttr is used only in plain attributes.
        html.append( "<a id=\"" + nameAttr + "_link\" href=\"" + TextFormat.escape( "javascript:openColorPicker(" +
            "window.document.forms[" + _formName + "]." + _name + ", " +
            "document.images['" + _name + "_img']," + _prevVar + ")" ) + "\">" );
        html.append("<img alt=\"" + LAUNCH_PALETTE + "\" border=0 src=\"" + CdnUtil.getCdnURL( "/images/swatches/picker.gif" )  + "\" " 
            + getCssHtmlForPicker() + " style=\"vertical-align:middle;\" /></a>" );
     }

      JspWriter out = pageContext.getOut();
      out.print( html );
    }
    catch( Exception e )
    {
      throw new JspTagException( "Exception in ColorPickerTag: ", e );

    }
    // The tag ignores any body content.
    return Tag.SKIP_BODY;
  }


  /**
   * clean up
   *
   * @return
   *          Tag.EVAL_PAGE
   */
  @Override
  public int doEndTag() throws JspException
  {
    // free up the variable
    reset();
    return super.doEndTag();
  }


  /**
   * Return an inline html appropriate CSS style code for use in the picker button
   * @return the css html
   */
  private String getCssHtmlForPicker()
  {
    // With no extra CSS, no second style attribute is written on the picker image.
    if( StringUtil.isEmpty( _inlinePickerCss ) )
      return "";

    return " style=\"" + TextFormat.escape( _inlinePickerCss ) + "\"";
  }

  /**
   * 
   * @return the inlinePickerCss
   */
  public String getInlinePickerCss()
  {
    return _inlinePickerCss;
  }


  /**
   * Additional CSS used by the picker button within the "style" attribute
   * 
   * @param ipc
   *          the inlinePickerCss to set
   */
  public void setInlinePickerCss( String ipc )
  {
    this._inlinePickerCss = ipc;
  }

  /**
   * 
   * @return the _pickButtonWidth
   */
  public int getPickButtonWidth()
  {
    return _pickButtonWidth;
  }

  /**
   * Set the pick button's width
   * 
   * @param _pickButtonWidth
   *          the _pickButtonWidth to set
   */
  public void setPickButtonWidth( int _pickButtonWidth )
  {
    this._pickButtonWidth = _pickButtonWidth;
  }

  /**
   * 
   * @return the _pickButtonHeight
   */
  public int getPickButtonHeight()
  {
    return _pickButtonHeight;
  }

  /**
   * Set the pick button's height
   * 
   * @param _pickButtonHeight
   *          the pickButtonHeight to set
   */
  public void setPickButtonHeight( int _pickButtonHeight )
  {
    this._pickButtonHeight = _pickButtonHeight;
  }

  /**
   * @return the allowPicking field
   */
  public boolean isAllowPicking()
  {
    return _allowPicking;
  }

  /**
   * if true, will generate the link and hidden field for the control, if false
   * will output just the color swatch
   * 
   * @param ap
   *          the allowPicking to set
   */
  public void setAllowPicking( boolean ap )
  {
    this._allowPicking = ap;
  }

}
