/*
 * Holds display settings for one piece of embedded content as a mutable bean: layout fields
 * (alignment, placement, alt text, new window, size, border) and playback fields (loop, autoplay,
 * control set, quality, source URL). Each getter returns exactly what its setter stored. Nothing
 * is validated or derived, so a reader gets the raw values.
 */
package blackboard.servlet.data.ngui;

/**
 * Display options for embedded content.
 */
public class EmbedOptions
{
  public enum Quality { Low, Medium, High, Best };
  public enum Controls { None, Mini, Full };
  public enum Alignment { Left, Center, Right };
  public enum Placement {Above, Below};

  private Alignment _alignment = Alignment.Left;
  private Placement _placement = Placement.Below;
  private String _altText;
  private boolean _newWindow;
  /**
   * Width and height are boxed so that null can mean no size was given. They stay null until set,
   * unlike the primitive fields, which start at false or 0.
   */
  private Integer _width;
  private Integer _height;

  /**
   * Playback defaults are no looping, no autoplay, Full controls and Best quality, so an untouched
   * instance shows every control at the top quality setting.
   */
  private boolean _loop = false;
  private boolean _autoplay = false;
  private Controls _controls = Controls.Full;
  private Quality _quality = Quality.Best;
  private String _url;
  private int _border = 0;

  public Alignment getAlignment()
  {
    return _alignment;
  }

  public void setAlignment(Alignment alignment)
  {
    this._alignment = alignment;
  }

  public Placement getPlacement()
  {
    return _placement;
  }

  public void setPlacement(Placement placement)
  {
    this._placement = placement;
  }

  public String getAltText()
  {
    return _altText;
  }

  public void setAltText(String altText)
  {
    this._altText = altText;
  }

  public boolean isNewWindow()
  {
    return _newWindow;
  }

  public void setNewWindow(boolean newWindow)
  {
    this._newWindow = newWindow;
  }

  public Integer getWidth()
  {
    return _width;
  }

  public void setWidth(Integer width)
  {
    this._width = width;
  }

  public Integer getHeight()
  {
    return _height;
  }

  public void setHeight(Integer height)
  {
    this._height = height;
  }

  public boolean isLoop()
  {
    return _loop;
  }

  public void setLoop(boolean loop)
  {
    this._loop = loop;
  }

  public boolean isAutoplay()
  {
    return _autoplay;
  }

  public void setAutoplay(boolean autoplay)
  {
    this._autoplay = autoplay;
  }

  public Controls getControls()
  {
    return _controls;
  }

  public void setControls(Controls controls)
  {
    this._controls = controls;
  }

  public Quality getQuality()
  {
    return _quality;
  }

  public void setQuality(Quality quality)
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

  public int getBorder()
  {
    return _border;
  }

  public void setBorder(int border)
  {
    this._border = border;
  }
}
