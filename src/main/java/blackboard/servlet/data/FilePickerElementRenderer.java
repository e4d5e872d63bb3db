/*
 * Abstract base for pluggable file-picker pieces: a caller fills in form name, picker name,
 * principal, callback and display flags through the setters, then checks isEnabled and calls
 * render with the page context. The NULL instance reports itself disabled and renders nothing, so
 * a caller can hold it where no real renderer exists and skip it without a null check.
 */
package blackboard.servlet.data;

import java.io.IOException;

import javax.servlet.jsp.PageContext;

/**
 * Superclass to all File Picker element renderers.  The File Picker may have one or more
 * such elements associated with it.
 */

public abstract class FilePickerElementRenderer
{
  /* Fields */
  protected String _formName;
  protected String _pickerName;
  protected String _javascriptCallback;
  /**
   * Defaults to true; FilePickerRenderer overwrites it with its own file-only flag before
   * rendering.
   */
  protected boolean _fileOnly = true;
  protected boolean _bAlwaysMakePublic = false;
  protected String _principal;
  protected boolean _hideTextElement = false;

  /* Methods */
  public FilePickerElementRenderer()
  {

  }

  public void setPrincipal(String val)
  {
    _principal = val;
    return;
  }

  public boolean getIsFileOnly()
  {
    return _fileOnly;
  }

  public void setIsFileOnly(boolean fileOnly)
  {
    _fileOnly = fileOnly;
    return;
  }

  public void setAlwaysMakePublic(boolean val)
  {
    _bAlwaysMakePublic = val;
    return;
  }

  public boolean getAlwaysMakePublic()
  {
    return _bAlwaysMakePublic;
  }

  public void setFormName(String formName)
  {
    _formName = formName;
    return;
  }

  public void setPickerName(String pickerName)
  {
    _pickerName = pickerName;
    return;
  }

  public void setHideTextElement(boolean hide)
  {
    _hideTextElement = hide;
    return;
  }

  public String getJavascriptCallback()
  {
    return _javascriptCallback;
  }
  
  public void setJavascriptCallback(String callback)
  {
    _javascriptCallback = callback;
  }

  public abstract boolean isEnabled();

  public abstract void render(PageContext pageContext)
      throws IOException;

  /**
   * Shared no-op renderer: isEnabled is false and render writes nothing.
   * FilePickerRenderer.getCSRenderer returns it when the content-system class cannot be loaded.
   */
  public static final FilePickerElementRenderer NULL = new FilePickerElementRenderer()
  {
    public boolean isEnabled()
    {
      return false;
    }

    public void render(PageContext pageContext)
    {

    }
  };
}
