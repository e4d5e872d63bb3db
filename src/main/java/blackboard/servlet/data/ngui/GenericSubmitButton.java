/*
 * Describes a form submit button (id, label, target URL, onClick script, primary flag, help key
 * and instruction) and builds the JavaScript its click runs. getButtonOnClick prefers the explicit
 * onClick script and falls back to a navigation statement built from the URL. The
 * explicitly-use-top flag affects only that fallback.
 */
package blackboard.servlet.data.ngui;

public class GenericSubmitButton
{
  private String _id;
  private String _label;
  private String _url;
  private String _onClick;
  private boolean _isPrimary;
  private String _helpKey;
  private String _instruction;
  private boolean _explicitlyUseTop = false;


  public GenericSubmitButton()
  {
    _isPrimary = false;
  }

  public GenericSubmitButton(String label, String url, String onClick, boolean isPrimary)
  {
    this._label = label;
    this._url = url;
    this._onClick = onClick;
    this._isPrimary = isPrimary;
  }

  public GenericSubmitButton(String id, String label, String url, String onClick, boolean isPrimary)
  {
    this._id = id;
    this._label = label;
    this._url = url;
    this._onClick = onClick;
    this._isPrimary = isPrimary;
  }

  public GenericSubmitButton(String id, String label, String url, String onClick, boolean isPrimary, String helpKey, String instruction)
  {
    this._id = id;
    this._label = label;
    this._url = url;
    this._onClick = onClick;
    this._isPrimary = isPrimary;
    this._helpKey = helpKey;
    this._instruction = instruction;
  }

  public void setLabel(String label)
  {
    this._label = label;
  }

  public String getLabel()
  {
    return this._label;
  }

  public void setUrl(String url)
  {
    this._url = url;
  }

  public String getUrl()
  {
    return this._url;
  }

  public void setIsPrimary(boolean isPrimary)
  {
    this._isPrimary = isPrimary;
  }

  public boolean getIsPrimary()
  {
    return this._isPrimary;
  }

  public void setOnClick(String onClick)
  {
    this._onClick = onClick;
  }

  public String getOnClick()
  {
    return this._onClick;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public String getId()
  {
    return _id;
  }

  public void setHelpKey(String helpKey)
  {
    _helpKey = helpKey;
  }

  public String getHelpKey()
  {
    return _helpKey;
  }

  public void setInstruction(String instruction)
  {
    _instruction = instruction;
  }

  public String getInstruction()
  {
    return _instruction;
  }

  /**
   * Example: onClick "save()" gives "save();". onClick "go(); " already ends in a semicolon after
   * trimming, so it is returned untrimmed as "go(); ". With onClick null and URL "/x", the result
   * is "document.location='/x';", or "top.document.location='/x';" when the top flag is set. With
   * both null it returns an empty string.
   */
  public String getButtonOnClick()
  {
    StringBuilder result = new StringBuilder();
    if (_onClick != null)
    {
      result.append(_onClick);
      // The semicolon is added when missing, so a non-empty result always ends as a terminated
      // statement.
      if (!_onClick.trim().endsWith(";"))
      {
        result.append(";");
      }
    }
    else if (_url != null)
    {
      if (_explicitlyUseTop)
      {
        result.append("top.");
      }
      result.append("document.location='").append(_url).append("';");
    }
    return result.toString();
  }

  public void setExplicitlyUseTop(boolean explicitlyUseTop)
  {
    this._explicitlyUseTop = explicitlyUseTop;
  }
}
