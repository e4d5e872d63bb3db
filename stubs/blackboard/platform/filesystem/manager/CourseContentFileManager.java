package blackboard.platform.filesystem.manager;

import blackboard.data.course.Course;
import blackboard.persist.Id;

import java.io.File;

/**
 * Stand-in for the platform's CourseContentFileManager: the files of a content item lie in
 * content/CONTENT_ID of its course's folder (see {@link CourseFileManager}).
 */
public class CourseContentFileManager
{
  private final CourseFileManager _courseFiles;

  /** @param courseFiles where the courses' folders lie */
  public CourseContentFileManager(CourseFileManager courseFiles)
  {
    _courseFiles = courseFiles;
  }

  /** @return the content item's folder */
  public File getRootDirectory(Course course, Id contentId)
  {
    return new File(_courseFiles.getRootDirectory(course.getId()), "content/" + contentId.toExternalString());
  }

  /** @return the web path of the content item's folder, ending in "/" */
  public String getWebRootDirectory(Course course, Id contentId)
  {
    return getWebRootDirectory(course.getId().toExternalString(), contentId);
  }

  /**
   * @param courseId the course's external id
   * @return the web path of the content item's folder, ending in "/"
   */
  public String getWebRootDirectory(String courseId, Id contentId)
  {
    return "/courses/" + courseId + "/content/" + contentId.toExternalString() + "/";
  }
}
