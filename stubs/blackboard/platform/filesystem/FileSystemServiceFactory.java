package blackboard.platform.filesystem;

/**
 * Stand-in for the platform's FileSystemServiceFactory.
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
