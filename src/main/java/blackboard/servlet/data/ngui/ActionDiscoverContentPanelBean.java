package blackboard.servlet.data.ngui;

/**
 * The data of a discover content panel of an action panel button: the type of content to discover,
 * the query string for the page that adds it, the add URL of that type, and the ids of the panel
 * and of the button that opens it (set by the action control bar once it has given them).
 */
public class ActionDiscoverContentPanelBean
{
  private final String _type;
  private final String _addPageQueryString;
  private String _panelId;
  private String _buttonId;
  private final String _addLearningObjectUrl;

  /**
   * @param type the name of the learning object type to discover
   * @param addPageQueryString the query string appended to the add page URL
   * @param panelId the element id of the panel
   * @param buttonId the element id of the button that opens the panel
   * @param addLearningObjectUrl the URL that adds content of the type, with the query string
   */
  public ActionDiscoverContentPanelBean(String type, String addPageQueryString, String panelId, String buttonId,
                                        String addLearningObjectUrl)
  {
    _type = type;
    _addPageQueryString = addPageQueryString;
    _panelId = panelId;
    _buttonId = buttonId;
    _addLearningObjectUrl = addLearningObjectUrl;
  }

  /**
   * @return the name of the learning object type to discover
   */
  public String getType()
  {
    return _type;
  }

  /**
   * @return the query string appended to the add page URL
   */
  public String getAddPageQueryString()
  {
    return _addPageQueryString;
  }

  /**
   * @return the element id of the panel
   */
  public String getPanelId()
  {
    return _panelId;
  }

  /**
   * @param panelId the element id of the panel
   */
  public void setPanelId(String panelId)
  {
    _panelId = panelId;
  }

  /**
   * @return the element id of the button that opens the panel
   */
  public String getButtonId()
  {
    return _buttonId;
  }

  /**
   * @param buttonId the element id of the button that opens the panel
   */
  public void setButtonId(String buttonId)
  {
    _buttonId = buttonId;
  }

  /**
   * @return the URL that adds content of the type, with the query string
   */
  public String getAddLearningObjectUrl()
  {
    return _addLearningObjectUrl;
  }
}
