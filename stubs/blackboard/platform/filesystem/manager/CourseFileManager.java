package blackboard.platform.filesystem.manager;

import blackboard.persist.Id;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.filesystem.FileManager;

import java.io.File;

/**
 * Stand-in for the platform's CourseFileManager: the files of a course lie in courses/COURSE_ID of
 * the shared content folder and are served under /courses/COURSE_ID.
 */
public class CourseFileManager implements FileManager
{
  /** @return the folder that holds every course's folder */
  public File getRootDirectory()
  {
    return new File(ConfigurationServiceFactory.getInstance().getSharedContentDir(), "courses");
  }

  @Override
  public File getRootDirectory(Id courseId)
  {
    return new File(getRootDirectory(), courseId.toExternalString());
  }

  @Override
  public String getWebRootDirectory(Id courseId)
  {
    return "/courses/" + courseId.toExternalString();
  }

  /** @return the folder of a page's banner in the course */
  public File getPageBannerDirectory(Id courseId, Id pageId)
  {
    return new File(getRootDirectory(courseId), "pagebanners/" + pageId.toExternalString());
  }

  /** @return the web path of a page's banner folder, ending in "/" */
  public String getWebPageBannerDirectory(Id courseId, Id pageId)
  {
    return getWebRootDirectory(courseId) + "/pagebanners/" + pageId.toExternalString() + "/";
  }
}
