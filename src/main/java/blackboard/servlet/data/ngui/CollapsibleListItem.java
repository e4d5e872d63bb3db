package blackboard.servlet.data.ngui;

/**
 * One item of a collapsible list: a title that expands to show a body, either given inline or
 * fetched from the item's URL when expanded. A disabled item cannot be expanded.
 */
public class CollapsibleListItem
{
  private final String _id;
  private final String _title;
  private String _url;
  private final String _body;
  private final boolean _isDisabled;
  private final boolean _expandOnPageLoad;

  /**
   * @param id the item id
   * @param title the title shown collapsed
   * @param url the URL the body is fetched from, or null
   * @param body the body html shown expanded
   * @param isDisabled whether the item cannot be expanded
   * @param expandOnPageLoad whether the item starts expanded
   */
  public CollapsibleListItem(String id, String title, String url, String body, boolean isDisabled, boolean expandOnPageLoad)
  {
    _id = id;
    _title = title;
    _url = url;
    _body = body;
    _isDisabled = isDisabled;
    _expandOnPageLoad = expandOnPageLoad;
  }

  /** @return the item id */
  public String getId()
  {
    return _id;
  }

  /** @return the title shown collapsed */
  public String getTitle()
  {
    return _title;
  }

  /** @return the URL the body is fetched from, or null */
  public String getUrl()
  {
    return _url;
  }

  /** @param url the URL the body is fetched from */
  public void setUrl(String url)
  {
    _url = url;
  }

  /** @return the body html shown expanded */
  public String getBody()
  {
    return _body;
  }

  /** @return whether the item cannot be expanded */
  public boolean getIsDisabled()
  {
    return _isDisabled;
  }

  /** @return whether the item starts expanded */
  public boolean getExpandOnPageLoad()
  {
    return _expandOnPageLoad;
  }
}
