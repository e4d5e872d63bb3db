package blackboard.platform.filesystem;

import blackboard.persist.DataType;
import blackboard.platform.branding.common.Branding;
import blackboard.platform.filesystem.manager.BrandingFileManager;

/**
 * Stand-in for the platform's FileSystemServiceFactory: hands out the file system service, which
 * gives the file manager of a kind of object (only branding files here).
 */
public class FileSystemServiceFactory
{
  private static final FileSystemService INSTANCE = new FileSystemService();

  /** The file system service. */
  public static class FileSystemService
  {
    private final BrandingFileManager _brandingFileManager = new BrandingFileManager();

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
      throw new IllegalArgumentException("No file manager for " + type.getDataClass().getName());
    }
  }

  /** @return the file system service */
  public static FileSystemService getInstance()
  {
    return INSTANCE;
  }
}
