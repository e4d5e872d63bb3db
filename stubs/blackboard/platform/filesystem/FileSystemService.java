package blackboard.platform.filesystem;

import blackboard.data.course.Course;
import blackboard.persist.DataType;
import blackboard.platform.branding.common.Branding;
import blackboard.platform.filesystem.manager.BrandingFileManager;
import blackboard.platform.filesystem.manager.CourseFileManager;

/**
 * Stand-in for the platform's FileSystemService: hands out the file manager of a kind of object.
 */
public class FileSystemService
{
  private final CourseFileManager _courseFileManager = new CourseFileManager();
  private final BrandingFileManager _brandingFileManager = new BrandingFileManager();

  /**
   * @param type the kind of object whose files are wanted
   * @return its file manager
   * @throws IllegalArgumentException when the kind has no files in the stand-in
   */
  public FileManager getFileManager(DataType type)
  {
    if (Course.DATA_TYPE.equals(type))
    {
      return _courseFileManager;
    }
    if (Branding.DATA_TYPE.equals(type))
    {
      return _brandingFileManager;
    }
    throw new IllegalArgumentException("No file manager for " + type.getDataClass().getName());
  }
}
