package blackboard.platform.extension;

/**
 * Stand-in for the platform's extension registrations: an object registered for an extension
 * point. A page or test puts these into the store to install extensions.
 */
public class Extension
{
  private final String _point;
  private final Object _instance;

  /**
   * @param point the extension point's name
   * @param instance the extension
   */
  public Extension(String point, Object instance)
  {
    _point = point;
    _instance = instance;
  }

  /** @return the extension point's name */
  public String getPoint()
  {
    return _point;
  }

  /** @return the extension */
  public Object getInstance()
  {
    return _instance;
  }
}
