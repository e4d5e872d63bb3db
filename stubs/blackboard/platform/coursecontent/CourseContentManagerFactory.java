package blackboard.platform.coursecontent;

import blackboard.data.content.ContentFile;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;

/**
 * Stand-in for the platform's CourseContentManagerFactory: course content and its files.
 */
public class CourseContentManagerFactory
{
  private static final CourseContentManagerFactory INSTANCE = new CourseContentManagerFactory();

  /** @return the manager */
  public static CourseContentManagerFactory getInstance()
  {
    return INSTANCE;
  }

  /**
   * @return whether a file kept in the content system is there: only with the content system on and
   *         its document stored
   */
  public boolean verifyAttachedCSFile(ContentFile file)
  {
    return ContentSystemServiceExFactory.getInstance().isContentSystemEnabled()
           && ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().getDocument(file.getName()) != null;
  }
}
