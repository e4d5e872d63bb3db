package blackboard.data.blti;

/**
 * Stand-in for the platform's BasicLTIPlacement: a learning tool placed in courses as a kind of
 * content, held in the store under its content handle.
 */
public class BasicLTIPlacement
{
  private final String _url;
  private final boolean _launchNewWindow;

  /**
   * @param url the tool's launch URL
   * @param launchNewWindow whether it opens in a new window
   */
  public BasicLTIPlacement(String url, boolean launchNewWindow)
  {
    _url = url;
    _launchNewWindow = launchNewWindow;
  }

  /** @return the tool's launch URL */
  public String getUrl()
  {
    return _url;
  }

  /** @return whether it opens in a new window */
  public boolean isLaunchNewWindow()
  {
    return _launchNewWindow;
  }

  /** @return whether the tool can be launched: it has a launch URL */
  public boolean isAvailable()
  {
    return _url != null && !_url.isEmpty();
  }
}
