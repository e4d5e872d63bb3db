package blackboard.platform.contentsystem.data;

/**
 * Stand-in for the platform's ResourceFile: a file of the content collection.
 */
public class ResourceFile extends Resource
{
  /**
   * @param location its path in the collection
   * @param viewUrl the URL it is shown at
   */
  public ResourceFile(String location, String viewUrl)
  {
    super(location, viewUrl);
  }
}
