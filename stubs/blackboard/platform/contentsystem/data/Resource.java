package blackboard.platform.contentsystem.data;

/**
 * Stand-in for the platform's Resource: an item (file or folder) of the content collection, at its
 * location (its path in the collection).
 */
public class Resource
{
  private final String _location;
  private final String _viewUrl;

  /**
   * @param location its path in the collection, e.g. "/courses/BIO101/notes.pdf"
   * @param viewUrl the URL it is shown at
   */
  public Resource(String location, String viewUrl)
  {
    _location = location;
    _viewUrl = viewUrl;
  }

  /** @return its path in the collection */
  public String getLocation()
  {
    return _location;
  }

  /** @return the URL it is shown at */
  public String getViewURL()
  {
    return _viewUrl;
  }
}
