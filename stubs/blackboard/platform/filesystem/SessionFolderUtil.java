package blackboard.platform.filesystem;

import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.session.BbSession;

import java.io.File;

/**
 * Stand-in for the platform's SessionFolderUtil: the files of a session lie in
 * sessions/SESSION_KEY of the shared content folder, served under the session's web directory.
 */
public class SessionFolderUtil
{
  /** @return the session's folder on disk */
  public static String getContentFolderPath(BbSession session)
  {
    return new File(ConfigurationServiceFactory.getInstance().getSharedContentDir(),
                    "sessions/" + session.getBbSessionKey()).getPath();
  }
}
