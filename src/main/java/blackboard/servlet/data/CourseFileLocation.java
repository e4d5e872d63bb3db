/*
 * Resolves a course's escaped web URL and filesystem root directory through the course file
 * manager and stores them in the inherited locations. When either location is left empty, it falls
 * back to a temporary location.
 */
package blackboard.servlet.data;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.BbServiceException;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemService;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

public class CourseFileLocation extends FileLocationImpl {

  protected FileSystemService _fss = null;

  public CourseFileLocation()
  {
    // default constructor
    super(null);
  }

  public CourseFileLocation(Course course, HttpServletRequest request) 
    throws BbServiceException, FileSystemException, IOException
  {
    super(request);

    FileSystemService svc = FileSystemServiceFactory.getInstance();
    CourseFileManager cMgr = (CourseFileManager) svc.getFileManager(Course.DATA_TYPE);

    // With a null course nothing is assigned here, so the empty check below switches to a
    // temporary location.
    if (course != null)
    {
      Id id = course.getId();
      
      // A slash is appended to the web root before escaping so the URL ends in a directory
      // separator.
      String relWebLoc = cMgr.getWebRootDirectory(id) + "/";
      _webLoc = calculateEscapedUrl(relWebLoc);
      _fileLoc = cMgr.getRootDirectory(id).getPath();
    }
    
    if ( StringUtil.isEmpty(_webLoc) || StringUtil.isEmpty(_fileLoc) )
    {
      createTempLocation();
    }
  }

}
