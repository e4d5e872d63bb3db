package blackboard.servlet.data;

import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.platform.BbServiceException;
import blackboard.platform.context.Context;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemService;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.Location;
import blackboard.platform.filesystem.manager.CourseContentFileManager;
import blackboard.platform.rest.content.ContentFileLocationExtension;
import blackboard.util.StringUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

public class ContentFileLocation extends FileLocationImpl implements ContentFileLocationExtension {

  public static final String EMBED_DIR = "embedded";

  protected FileSystemService _fss = null;

  /**
   * Leaves both locations unset; the caller must supply them some other way.
   */
  public ContentFileLocation()
  {
    /* default constructor */
    super(null);
  }

  /**
   * This constructor allows one to generate a File Location for the given 
   * content thereby allowing it to be allocated in the proper course paths.
   * @param content The <code>Content</code> to generate a path for.
   * @param ctx The <code>Context</code> to work within.  The Course ID contained
   * within this <code>Context</code> will determine the properly parented path.
   * @param req HTTP Request to use
   * @throws BbServiceException
   * @throws FileSystemException
   * @throws IOException
   * @throws PersistenceException
   */
  public ContentFileLocation(Content content, Context ctx, HttpServletRequest req)
    throws BbServiceException, FileSystemException, IOException, PersistenceException
  {
    this(content, ctx.getCourse(), req);
  }
  
  /**
   * This constructor allows one to generate a File Location for the given 
   * content thereby allowing it to be allocated in the proper course paths.
   * @param content The <code>Content</code> to generate a path for.
   * @param course The <code>Course</code> to utilize.
   * @param req HTTP Request to use 
   * @throws BbServiceException
   * @throws FileSystemException
   * @throws IOException
   * @throws PersistenceException
   */
  public ContentFileLocation(Content content, Course course, HttpServletRequest req)
    throws BbServiceException, FileSystemException, IOException, PersistenceException    
  {
    super(req);

    FileSystemService svc = FileSystemServiceFactory.getInstance();
    CourseContentFileManager cMgr =
      (CourseContentFileManager) svc.getFileManager(Content.DATA_TYPE);

    if (content != null)
    {
      Id id = content.getId();
      // The content must already have an id; unsaved content falls through to a temporary
      // location.
      if (id != null && id != Id.UNSET_ID)
      {
        if (course == null)
        {
          // With no course given, files go under the system course.
          course = CourseDbLoader.Default.getInstance().loadSystemCourse();
        }
        String relWebLoc = 
          cMgr.getWebRootDirectory(course, id) + EMBED_DIR + "/";
        // The web path is escaped for URLs, while the file path below stays a plain file system
        // path; both end in the embedded directory.
        _webLoc = calculateEscapedUrl(relWebLoc);
        _fileLoc = new File(cMgr.getRootDirectory(course, id), 
          EMBED_DIR).getPath();
      }
    }

    // Falls back to a temporary location whenever either path is missing, including null content
    // or a manager returning empty paths.
    if (StringUtil.isEmpty(_webLoc) || StringUtil.isEmpty(_fileLoc))
    {
      createTempLocation();
    }
  }

  /* (non-Javadoc)
   * @see blackboard.platform.rest.content.ContentFileLocationExtension#getLocationObject(blackboard.data.content.Content, blackboard.platform.context.Context, javax.servlet.http.HttpServletRequest)
   */
  public Location getLocationObject(Content content, Context ctx, HttpServletRequest req)
    throws FileSystemException, PersistenceException, BbServiceException, IOException
  {
    // Lets the REST extension build a location without knowing this class; each call makes a new
    // instance.
    return new ContentFileLocation(content, ctx, req);
  }
}
