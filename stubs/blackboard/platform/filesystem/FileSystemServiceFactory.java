/*
 * Gives every caller one FileSystemService built at class load.
 */
package blackboard.platform.filesystem;

import blackboard.persist.DataType;
import blackboard.platform.branding.common.Branding;
import blackboard.platform.filesystem.manager.BrandingFileManager;
import blackboard.data.course.Course;
import blackboard.platform.filesystem.manager.CourseFileManager;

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
