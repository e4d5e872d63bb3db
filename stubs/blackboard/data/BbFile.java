package blackboard.data;

/**
 * Stand-in for the platform's BbFile: a file an object refers to, by its path (a path under the
 * object's files, or a content system address).
 */
public class BbFile
{
  private final String _path;

  /** @param path the file's path */
  public BbFile(String path)
  {
    _path = path;
  }

  /** @return the file's path */
  public String getPath()
  {
    return _path;
  }
}
