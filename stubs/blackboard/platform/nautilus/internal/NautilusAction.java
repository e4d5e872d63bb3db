package blackboard.platform.nautilus.internal;

/**
 * Stand-in for the platform's NautilusAction: what a user can do with a notification (e.g. open
 * the item), with the page it leads to; the URL may hold {courseId}, {sourceId} and {userId}.
 */
public class NautilusAction
{
  private final String _actionKey;
  private final String _actionNameKey;
  private final String _url;

  /**
   * @param actionKey the key the page sends back
   * @param actionNameKey the bundle key of its name
   * @param url the page it leads to
   */
  public NautilusAction(String actionKey, String actionNameKey, String url)
  {
    _actionKey = actionKey;
    _actionNameKey = actionNameKey;
    _url = url;
  }

  /** @return the key the page sends back */
  public String getActionKey()
  {
    return _actionKey;
  }

  /** @return the bundle key of its name */
  public String getActionNameKey()
  {
    return _actionNameKey;
  }

  /** @return the page it leads to, with its placeholders */
  public String getUrl()
  {
    return _url;
  }
}
