package blackboard.platform.filesystem.manager;

import blackboard.platform.filesystem.FileManager;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.config.ConfigurationServiceFactory;
import java.io.File;

/**
 * Stand-in for the platform's CourseFileManager: where a course's files are served from.
 */
public class CourseFileManager implements FileManager
{
  /**
   * @param courseId the course's own id (short name)
   * @return the path on the server under which the course's files are served
   */
  public String getWebRootDirectory(String courseId)
  {
    return "/courses/1/" + courseId + "/";
  }
  /**
   * @param course the course
   * @return the path on the server under which the course's files are served, made from the
   *         course id people know it by
   */
  public String getWebRootDirectory(Course course)
  {
    return "/courses/1/" + course.getCourseId() + "/";
  }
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
