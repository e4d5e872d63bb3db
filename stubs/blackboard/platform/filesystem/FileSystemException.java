package blackboard.platform.filesystem;

/**
 * Stand-in for the platform's FileSystemException: a file store could not do what was asked.
 */
public class FileSystemException extends Exception
{
  /** @param message what went wrong */
  public FileSystemException(String message)
  {
    super(message);
  }
}
