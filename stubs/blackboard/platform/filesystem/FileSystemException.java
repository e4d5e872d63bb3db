package blackboard.platform.filesystem;

/**
 * Stand-in for the platform's FileSystemException: a file or folder of the platform could not be
 * read, made or moved.
 */
public class FileSystemException extends blackboard.platform.BbServiceException
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public FileSystemException(String message)
  {
    super(message);
  }

  /**
   * @param message what failed
   * @param cause why
   */
  public FileSystemException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
