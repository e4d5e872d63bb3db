package blackboard.servlet.data.ngui;

/**
 * A panel of an action panel button whose content is the HTML the page gave in the button's body,
 * with the ids of the panel and of the button that opens it and the button's title.
 */
public class ActionSelfDefinePanelBean
{
  private final String _selfDefinePanelHtml;
  private final String _panelId;
  private final String _buttonId;
  private final String _title;

  /**
   * @param selfDefinePanelHtml the HTML content of the panel
   * @param panelId the element id of the panel
   * @param buttonId the element id of the button that opens the panel
   * @param title the title of that button
   */
  public ActionSelfDefinePanelBean(String selfDefinePanelHtml, String panelId, String buttonId, String title)
  {
    _selfDefinePanelHtml = selfDefinePanelHtml;
    _panelId = panelId;
    _buttonId = buttonId;
    _title = title;
  }

  /**
   * @return the HTML content of the panel
   */
  public String getSelfDefinePanelHtml()
  {
    return _selfDefinePanelHtml;
  }

  /**
   * @return the element id of the panel
   */
  public String getPanelId()
  {
    return _panelId;
  }

  /**
   * @return the element id of the button that opens the panel
   */
  public String getButtonId()
  {
    return _buttonId;
  }

  /**
   * @return the title of the button that opens the panel
   */
  public String getTitle()
  {
    return _title;
  }
}
