package blackboard.platform.filesystem;

import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.discussionboard.Message;
import blackboard.persist.DataType;
import blackboard.platform.branding.common.Branding;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.filesystem.manager.BrandingFileManager;
import blackboard.platform.filesystem.manager.CourseContentFileManager;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.filesystem.manager.DiscussionBoardFileManager;
import blackboard.servlet.data.FileLocation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the platform's FileSystemService: gives the file manager of a kind of object
 * (branding, courses, content, discussion messages), the recycle folder, and moves embedded files.
 */
public class FileSystemService
{
  private final BrandingFileManager _brandingFileManager = new BrandingFileManager();
  private final CourseFileManager _courseFileManager = new CourseFileManager();
  private final CourseContentFileManager _contentFileManager = new CourseContentFileManager(_courseFileManager);
  private final DiscussionBoardFileManager _discussionFileManager = new DiscussionBoardFileManager();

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
    if (Content.DATA_TYPE.equals(type))
    {
      return _contentFileManager;
    }
    if (Message.DATA_TYPE.equals(type))
    {
      return _discussionFileManager;
    }
    throw new IllegalArgumentException("No file manager for " + type.getDataClass().getName());
  }

  /** @return the folder removed files are moved to: recycle in the shared content folder */
  public File getRecycleDirectory()
  {
    return new File(ConfigurationServiceFactory.getInstance().getSharedContentDir(), "recycle");
  }

  /**
   * Moves the embedded files of one location into another.
   *
   * @throws FileSystemException when a file cannot be moved
   */
  public void processEmbeddedFiles(FileLocation from, FileLocation to) throws FileSystemException
  {
    File[] files = from.getEmbeddedFileDirectory() == null ? null : new File(from.getEmbeddedFileDirectory()).listFiles();
    if (files == null)
    {
      return;
    }
    File target = new File(to.getEmbeddedFileDirectory());
    try
    {
      Files.createDirectories(target.toPath());
      for (File f : files)
      {
        Files.move(f.toPath(), new File(target, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    catch (IOException e)
    {
      throw new FileSystemException("Cannot move the embedded files to " + target, e);
    }
  }
}
