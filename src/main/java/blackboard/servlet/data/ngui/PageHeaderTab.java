package blackboard.servlet.data.ngui;

/**
 * One tab of a page header's tab row: title, link, click script, extra HTML from the tag's body
 * and whether it is the active tab.
 */
public class PageHeaderTab
{
  private String _title;
  private String _url;
  private String _onClick;
  private String _additionalHtml;
  private boolean _active;

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  /** @param title the title */
  public void setTitle(String title)
  {
    _title = title;
  }

  /** @return the link */
  public String getUrl()
  {
    return _url;
  }

  /** @param url the link */
  public void setUrl(String url)
  {
    _url = url;
  }

  /** @return the click script, or null */
  public String getOnClick()
  {
    return _onClick;
  }

  /** @param onClick the click script, or null */
  public void setOnClick(String onClick)
  {
    _onClick = onClick;
  }

  /** @return HTML shown in the tab after the title, or null */
  public String getAdditionalHtml()
  {
    return _additionalHtml;
  }

  /** @param additionalHtml HTML shown in the tab after the title, or null */
  public void setAdditionalHtml(String additionalHtml)
  {
    _additionalHtml = additionalHtml;
  }

  /** @return whether this is the active tab */
  public boolean getActive()
  {
    return _active;
  }

  /** @param active whether this is the active tab */
  public void setActive(boolean active)
  {
    _active = active;
  }
}
