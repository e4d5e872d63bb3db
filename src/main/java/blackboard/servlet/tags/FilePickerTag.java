package blackboard.servlet.tags;

import blackboard.servlet.data.FilePickerRenderer;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Render the files picker for Content System and Local File System. By default both the Local Server
 * and the Content System can be picked from, and only a single file is picked.
 */

public class FilePickerTag extends TagSupport
{
  private String _formName;
  private String _pickerName;
  private String _displayName = "";
  private String _csLabel;
  private String _localLabel;
  private String _principal;

  private boolean _bAlwaysMakePublic = false;
  private boolean _bFileOnly = true;
  private boolean _bIsSelect = true;
  private boolean _overrideLocalBehavior = false;
  private boolean _pickCS = true;
  private boolean _pickLS = true;
  private boolean _localReadOnly = false;
  private String  _javascriptCallback = "";

  private boolean _multipleFiles = false;
  private boolean _hiddenTextElement = false;
  private boolean _validate = true;

  public void setFormName(String formName)
  {
    _formName = formName;
  }

  public void setPrincipal(String val)
  {
    _principal = val;
  }

  public void setIsSelect(boolean val)
  {
    _bIsSelect = val;
  }

  public void setLocalReadOnly(boolean val)
  {
    _localReadOnly = val;
  }

  public void setPickerName(String pickerName)
  {
    _pickerName = pickerName;
  }

  public void setDisplayName(String displayName)
  {
    _displayName = displayName;
  }

  public void setMultipleFiles(boolean multipleFiles)
  {
    _multipleFiles = multipleFiles;
  }

  public void setIsFileOnly(boolean val)
  {
    _bFileOnly = val;
  }

  /**
   * Override the default behavior of picking local files.
   * 
   * @param val
   */
  public void setOverrideLocalBehavior(boolean val)
  {
    _overrideLocalBehavior = val;
  }

  public void setCsLabel(String label)
  {
    _csLabel = label;
  }

  public void setLocalLabel(String label)
  {
    _localLabel = label;
  }

  public void setAlwaysMakePublic(boolean val)
  {
    _bAlwaysMakePublic = val;
  }

  /**
   * Pick only local server file
   */
  public void setLSOnly()
  {
    _pickCS = false;
    _pickLS = true;
  }

  /**
   * Pick only Content System
   */
  public void setCSOnly()
  {
    _pickCS = true;
    _pickLS = false;
  }

  /**
   * Gets the value of the javascript callback for the tag
   * 
   * @return the javascript callback
   */
  public String getJavascriptCallback()
  {
    return _javascriptCallback;
  }

  /**
   * Sets the value of the javascript callback for the tag
   * 
   * @param callback
   */
  public void setJavascriptCallback(String callback)
  {
    _javascriptCallback = callback;
  }

  /**
   * Hide the text box to hold the file path.
   * 
   * @param hide
   */
  public void setHideTextElement(boolean hide)
  {
    this._hiddenTextElement = hide;
  }

  /**
   * Set whether the renderer validates the picked files.
   * 
   * @param validate
   */
  public void setValidate(boolean validate)
  {
    this._validate = validate;
  }

  @Override
  public int doStartTag() throws JspException
  {
    try
    {
      // Starts with both the local server and Content System sources enabled and single-file
      // picking. setLSOnly and setCSOnly switch one source off, and the last one called wins.
      FilePickerRenderer renderer = new FilePickerRenderer(_formName, _pickerName, _displayName,  _multipleFiles,
          _pickLS, _pickCS, _hiddenTextElement);
      renderer.setIsFileOnly(_bFileOnly);
      renderer.setOverrideLocalBehavior(_overrideLocalBehavior);
      renderer.setJavascriptCallback(_javascriptCallback);
      renderer.setAlwaysMakePublic(_bAlwaysMakePublic);
      renderer.setPrincipal(_principal);
      renderer.setCSLabel(_csLabel);
      renderer.setLocalLabel(_localLabel);
      // The hidden-text flag goes both to the constructor and to this setter. Both carry the same
      // value, and they are kept in step.
      renderer.setHiddenTextElement(_hiddenTextElement);
      renderer.setValidate(_validate);
      renderer.setIsSelect(_bIsSelect);
      renderer.setLocalReadOnly(_localReadOnly);
      // Only I/O and servlet failures are wrapped as JspException; runtime exceptions from the
      // renderer propagate unchanged.
      renderer.render(pageContext);
    }
    catch (IOException|ServletException e)
    {
      throw new JspException(e);
    }

    return SKIP_BODY;
  }
}
