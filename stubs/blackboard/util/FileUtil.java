package blackboard.util;

import java.io.File;

/**
 * Stand-in for the platform's FileUtil: file system checks.
 */
public class FileUtil
{
  /** @return whether the file is there (false for null) */
  public static boolean exists(File file)
  {
    return file != null && file.exists();
  }
}
