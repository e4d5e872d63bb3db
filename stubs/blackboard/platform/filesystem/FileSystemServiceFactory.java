package blackboard.platform.filesystem;

/**
 * Stand-in for the platform's FileSystemServiceFactory: hands out the file system service, which
 * gives the file manager of a kind of object.
 */
public class FileSystemServiceFactory
{
  private static final FileSystemService INSTANCE = new FileSystemService();

  /** @return the file system service */
  public static FileSystemService getInstance()
  {
    return INSTANCE;
  }
}
