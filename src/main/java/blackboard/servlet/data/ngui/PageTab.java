package blackboard.servlet.data.ngui;

/**
 * One tab of a page's tab control.
 */
public class PageTab
{
  private String _title;
  private String _url;
  private String _id;
  private String _onClick;
  private boolean _active;
  private boolean _personal;
  private String _additionalHtml;

  /**
   * @return the tab title
   */
  public String getTitle()
  {
    return _title;
  }

  /**
   * @param title the tab title
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * @return the url the tab links to
   */
  public String getUrl()
  {
    return _url;
  }

  /**
   * @param url the url the tab links to
   */
  public void setUrl(String url)
  {
    _url = url;
  }

  /**
   * @return the id of the tab content div
   */
  public String getId()
  {
    return _id;
  }

  /**
   * @param id the id of the tab content div
   */
  public void setId(String id)
  {
    _id = id;
  }

  /**
   * @return script run when the tab is clicked
   */
  public String getOnClick()
  {
    return _onClick;
  }

  /**
   * @param onClick script run when the tab is clicked
   */
  public void setOnClick(String onClick)
  {
    _onClick = onClick;
  }

  /**
   * @return true when this is the active tab
   */
  public boolean getActive()
  {
    return _active;
  }

  /**
   * @param active true when this is the active tab
   */
  public void setActive(boolean active)
  {
    _active = active;
  }

  /**
   * @return true when the tab is marked as personal
   */
  public boolean getPersonal()
  {
    return _personal;
  }

  /**
   * @param personal true to mark the tab as personal
   */
  public void setPersonal(boolean personal)
  {
    _personal = personal;
  }

  /**
   * @return extra html shown with the tab, or null
   */
  public String getAdditionalHtml()
  {
    return _additionalHtml;
  }

  /**
   * @param additionalHtml extra html shown with the tab
   */
  public void setAdditionalHtml(String additionalHtml)
  {
    _additionalHtml = additionalHtml;
  }
}
