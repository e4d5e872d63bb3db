package blackboard.platform.rest.content;

import blackboard.data.content.Content;
import blackboard.persist.PersistenceException;
import blackboard.platform.BbServiceException;
import blackboard.platform.context.Context;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.Location;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's ContentFileLocationExtension: lets the platform's REST services get
 * the file location of a content item without knowing the class that makes it.
 */
public interface ContentFileLocationExtension
{
  /**
   * @return the location of the content item's files
   * @throws FileSystemException, PersistenceException, BbServiceException, IOException when it cannot be made
   */
  Location getLocationObject(Content content, Context ctx, HttpServletRequest req)
    throws FileSystemException, PersistenceException, BbServiceException, IOException;
}
