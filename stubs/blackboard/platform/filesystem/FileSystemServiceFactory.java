package blackboard.platform.filesystem;

import blackboard.persist.DataType;
import blackboard.platform.branding.common.Branding;
import blackboard.platform.filesystem.manager.BrandingFileManager;
import blackboard.data.course.Course;
import blackboard.platform.filesystem.manager.CourseFileManager;

/**
 * Stand-in for the platform's FileSystemServiceFactory: hands out the file system service, which
 * gives the file manager of a kind of object (branding and course files here).
 */
public class FileSystemServiceFactory
{
  private static final FileSystemService INSTANCE = new FileSystemService();

  /** The file system service. */
  public static class FileSystemService
  {
    private final BrandingFileManager _brandingFileManager = new BrandingFileManager();
    private final CourseFileManager _courseFileManager = new CourseFileManager();

    /**
     * @return the file manager of the kind of object
     * @throws IllegalArgumentException for a kind that has no files here
     */
    public Object getFileManager(DataType type)
    {
      if (Branding.DATA_TYPE.equals(type))
      {
        return _brandingFileManager;
      }
      if (Course.DATA_TYPE.equals(type))
      {
        return _courseFileManager;
      }
      throw new IllegalArgumentException("No file manager for " + type.getDataClass().getName());
    }
  }

  /** @return the file system service */
  public static FileSystemService getInstance()
  {
    return INSTANCE;
  }
}
