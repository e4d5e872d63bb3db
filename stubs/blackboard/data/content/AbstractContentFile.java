package blackboard.data.content;

/**
 * Stand-in for the platform's AbstractContentFile: what files of course content share.
 */
public abstract class AbstractContentFile
{
  /** Where a file is kept. */
  public enum StorageType
  {
    /** In the course's folder. */
    LOCAL,
    /** In the content system. */
    CS
  }
}
