package blackboard.platform.filesystem.manager;

import blackboard.persist.Id;
import blackboard.platform.config.ConfigurationServiceFactory;

import java.io.File;

/**
 * Stand-in for the platform's DiscussionBoardFileManager: the files of a message lie in
 * discussions/COURSE_ID/MESSAGE_ID of the shared content folder ("none" for no course).
 */
public class DiscussionBoardFileManager
{
  /** @return the message's folder */
  public File getRootDirectory(Id courseId, Id messageId)
  {
    return new File(ConfigurationServiceFactory.getInstance().getSharedContentDir(),
                    "discussions/" + folder(courseId) + "/" + messageId.toExternalString());
  }

  /** @return the web path of the message's folder, ending in "/" */
  public String getWebRootDirectory(Id courseId, Id messageId)
  {
    return "/discussions/" + folder(courseId) + "/" + messageId.toExternalString() + "/";
  }

  private static String folder(Id courseId)
  {
    return Id.isValid(courseId) ? courseId.toExternalString() : "none";
  }
}
