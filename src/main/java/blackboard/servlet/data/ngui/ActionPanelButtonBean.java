package blackboard.servlet.data.ngui;

/**
 * An action panel button of an action control bar and its panel: the button's id, type, title and
 * alternate text, the panel (a discover content panel or the HTML of the button's body) and how it
 * opens. The action control bar completes it with the generated ids and the script the button runs.
 */
public class ActionPanelButtonBean
{
  private String _id;
  private final String _type;
  private final String _title;
  private final ActionDiscoverContentPanelBean _discoverContentPanel;
  private final String _selfDefinePanelHtml;
  private final boolean _alwaysOpen;
  private final boolean _defaultOpen;
  private final String _panelDivClassOverride;
  private final String _persistId;
  private final String _altText;
  private String _panelId;
  private String _jsFunction;

  /**
   * @param id the element id of the button, or null to have one generated
   * @param type the panel type, a name of TagConstants.ActionPanelType
   * @param title the title of the button
   * @param discoverContentPanel the discover content panel, or null
   * @param selfDefinePanelHtml the HTML of the panel when there is no discover content panel
   * @param alwaysOpen true to show the panel open without a button
   * @param defaultOpen true to open the panel when the page loads
   * @param panelDivClassOverride CSS classes replacing those of the panel, or null
   * @param persistId the key under which the open state is kept, or null
   * @param altText the title of the button while the panel is open, or null for the title
   */
  public ActionPanelButtonBean(String id, String type, String title, ActionDiscoverContentPanelBean discoverContentPanel,
                               String selfDefinePanelHtml, boolean alwaysOpen, boolean defaultOpen,
                               String panelDivClassOverride, String persistId, String altText)
  {
    _id = id;
    _type = type;
    _title = title;
    _discoverContentPanel = discoverContentPanel;
    _selfDefinePanelHtml = selfDefinePanelHtml;
    _alwaysOpen = alwaysOpen;
    _defaultOpen = defaultOpen;
    _panelDivClassOverride = panelDivClassOverride;
    _persistId = persistId;
    _altText = altText;
  }

  /**
   * @return the element id of the button
   */
  public String getId()
  {
    return _id;
  }

  /**
   * @param id the element id of the button
   */
  public void setId(String id)
  {
    _id = id;
  }

  /**
   * @return the panel type, a name of TagConstants.ActionPanelType
   */
  public String getType()
  {
    return _type;
  }

  /**
   * @return the title of the button
   */
  public String getTitle()
  {
    return _title;
  }

  /**
   * @return the discover content panel, or null
   */
  public ActionDiscoverContentPanelBean getDiscoverContentPanel()
  {
    return _discoverContentPanel;
  }

  /**
   * @return the HTML of the panel when there is no discover content panel, or null
   */
  public String getSelfDefinePanelHtml()
  {
    return _selfDefinePanelHtml;
  }

  /**
   * @return true when the panel shows open without a button
   */
  public boolean isAlwaysOpen()
  {
    return _alwaysOpen;
  }

  /**
   * @return true when the panel opens as the page loads
   */
  public boolean isDefaultOpen()
  {
    return _defaultOpen;
  }

  /**
   * @return CSS classes replacing those of the panel, or null
   */
  public String getPanelDivClassOverride()
  {
    return _panelDivClassOverride;
  }

  /**
   * @return the key under which the open state is kept, or null
   */
  public String getPersistId()
  {
    return _persistId;
  }

  /**
   * @return the title of the button while the panel is open, or null
   */
  public String getAltText()
  {
    return _altText;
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
   * @return the script the button runs when clicked
   */
  public String getJsFunction()
  {
    return _jsFunction;
  }

  /**
   * @param jsFunction the script the button runs when clicked
   */
  public void setJsFunction(String jsFunction)
  {
    _jsFunction = jsFunction;
  }
}
