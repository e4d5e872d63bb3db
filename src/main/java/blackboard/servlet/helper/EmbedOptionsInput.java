/*
 * Holds the unparsed strings for one set of embed options, as read from request parameters, so
 * that EmbedOptionsFactory can convert them all in one place. Any field may be null.
 */
package blackboard.servlet.helper;

/**
 * Helper class to store the raw info needed to build an EmbedOptions object
 */
public class EmbedOptionsInput
{
  /**
   * Alignment, placement, controls and quality are parsed with enum valueOf, so a non-empty value
   * must match a constant name exactly.
   */
  private String _alignmentStr;
  private String _placementStr;
  private String _altTextStr;
  /**
   * The flags go through Boolean.parseBoolean, so only "true" in any case gives true, and null or
   * anything else gives false.
   */
  private String _isNewWindow;
  /**
   * Width, height and border must parse as integers; "12px", for example, is logged and left
   * unset.
   */
  private String _width;
  private String _height;
  private String _isLoop;
  private String _isAutoplay;
  private String _controls;
  private String _quality;
  /**
   * Alt text and URL pass through XSSUtil.filter before being stored.
   */
  private String _url;
  private String _border;

  public String getAlignmentStr()
  {
    return _alignmentStr;
  }

  public void setAlignmentStr(String alignmentStr)
  {
    this._alignmentStr = alignmentStr;
  }

  public String getPlacementStr()
  {
    return _placementStr;
  }

  public void setPlacementStr(String placementStr)
  {
    this._placementStr = placementStr;
  }

  public String getAltTextStr()
  {
    return _altTextStr;
  }

  public void setAltTextStr(String altTextStr)
  {
    this._altTextStr = altTextStr;
  }

  public String getIsNewWindow()
  {
    return _isNewWindow;
  }

  public void setIsNewWindow(String isNewWindow)
  {
    this._isNewWindow = isNewWindow;
  }

  public String getWidth()
  {
    return _width;
  }

  public void setWidth(String width)
  {
    this._width = width;
  }

  public String getHeight()
  {
    return _height;
  }

  public void setHeight(String height)
  {
    this._height = height;
  }

  public String getIsLoop()
  {
    return _isLoop;
  }

  public void setIsLoop(String isLoop)
  {
    this._isLoop = isLoop;
  }

  public String getIsAutoplay()
  {
    return _isAutoplay;
  }

  public void setIsAutoplay(String isAutoplay)
  {
    this._isAutoplay = isAutoplay;
  }

  public String getControls()
  {
    return _controls;
  }

  public void setControls(String controls)
  {
    this._controls = controls;
  }

  public String getQuality()
  {
    return _quality;
  }

  public void setQuality(String quality)
  {
    this._quality = quality;
  }

  public String getUrl()
  {
    return _url;
  }

  public void setUrl(String url)
  {
    this._url = url;
  }

  public String getBorder()
  {
    return _border;
  }

  public void setBorder(String border)
  {
    this._border = border;
  }
}
