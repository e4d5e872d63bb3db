package blackboard.servlet.data;

import blackboard.data.course.Course;
import blackboard.data.discussionboard.Message;
import blackboard.persist.Id;
import blackboard.platform.BbServiceException;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemService;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.DiscussionBoardFileManager;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Encapsulates information about the physical file system location where files and attachments for
 * a given database entity are stored.
 */
public class DbFileLocation
extends FileLocationImpl
{
  /**
   * This string represents the directory (relative to the main web root) where embedded files are
   * published.
   */
  public static final String EMBED_DIR = "embedded";
  
  /**
   * Reference to {@link FileSystemService} instance for convenience.
   */
  protected FileSystemService _fss  = null;
  
  /**
   * Simplified constructor for existing entities.
   * 
   * @param discMsg The discussion board message associated with the post.
   * @param ctx The current context, needed for determining the course for this object.
   * @param request The http servlet request needed to localize some file locations
   * @throws BbServiceException
   * @throws FileSystemException
   * @throws IOException
   */
  public DbFileLocation(final Message discMsg, final Context ctx, final HttpServletRequest request)
  throws BbServiceException, FileSystemException, IOException
  {
    this(discMsg, ctx.getCourse(), request);
  }
  
  /**
   * Construct a new file location object for the given discussion message object.
   * 
   * @param discMsg
   *          A persistent discussion board message object from which we derive the id. If null,
   *          this constructor will create a temp directory.
   * @param course
   * @param req
   * @throws BbServiceException
   * @throws FileSystemException
   * @throws IOException
   */
  public DbFileLocation(final Message discMsg, final Course course, final HttpServletRequest req)
  throws BbServiceException, FileSystemException, IOException
  {
    super(req);
    
    // Initialize Blackboard resources
    _fss = FileSystemServiceFactory.getInstance();
    
    // Default principal ID
    Id prinId = null;
    
    // Do we have a persistent discussion message?
    if (discMsg != null)
    {
      // Get this object's principal ID
      prinId = discMsg.getId();
      
      // Will initialize the file location using info for the persistent message
      if (prinId != null)
      {
        // Default course ID
        Id courseId = Id.UNSET_ID;
        
        // Course can be null in special cases.
        if (course != null)
        {
          // The message is always content in the course
          courseId = course.getId();
        }
        
        // It's a persistent message, so we can initialize file info now
        final DiscussionBoardFileManager dMgr =
          (DiscussionBoardFileManager) (FileSystemServiceFactory.getInstance())
              .getFileManager(Message.DATA_TYPE);
        
        // Construct the relative (i.e. web) location
        final String relWebLoc = new StringBuilder().append(
            dMgr.getWebRootDirectory(courseId, prinId)).append(EMBED_DIR).append("/").toString();
        
        // Calculate the escaped URL string
        _webLoc = calculateEscapedUrl(relWebLoc);
        
        // Construct the physical file location
        _fileLoc = new File(dMgr.getRootDirectory(courseId, prinId), EMBED_DIR).getCanonicalPath();
      }
      else
      {
        // Not persistent, should generate a temp directory
        createTempLocation();
      }
    }
    else
    {
      // Not persistent, should generate a temp directory
      createTempLocation();
    }
  }
  
  /**
   * Construct a new file location object for a persistent entity.
   * 
   * @param discMsgId
   *          The id of the persistent msg.
   * @param course
   *          The course associated with the discussion board message.
   * @throws BbServiceException
   * @throws FileSystemException
   * @throws IOException
   */
  public DbFileLocation(final Id discMsgId, final Course course, final HttpServletRequest request)
  throws BbServiceException, FileSystemException, IOException
  {
    super(request);
    
    // Initialize Blackboard resources
    _fss = FileSystemServiceFactory.getInstance();
    
    // Will initialize the file location using info for the persistent message
    if (discMsgId != null)
    {
      // It's a persistent message, so we can initialize file info now
      final DiscussionBoardFileManager dMgr =
        (DiscussionBoardFileManager) (FileSystemServiceFactory.getInstance())
            .getFileManager(Message.DATA_TYPE);
      
      // Default course ID
      Id courseId = Id.UNSET_ID;
      
      // Course can be null in special cases.
      if (course != null)
      {
        // The message is always content in the course
        courseId = course.getId();
      }
      
      // Construct the relative (i.e. web) location
      final String relWebLoc =
        new StringBuilder().append(dMgr.getWebRootDirectory(courseId, discMsgId)).append(EMBED_DIR)
            .append("/").toString();
      
      // Calculate the escaped URL string
      _webLoc = calculateEscapedUrl(relWebLoc);

      // Construct the physical file location
      _fileLoc = new File(dMgr.getRootDirectory(courseId, discMsgId), EMBED_DIR).getCanonicalPath();
    }
    else
    {
      // Not persistent, should generate a temp directory
      createTempLocation();
    }
  }
  
  /**
   * Returns the principal id derived from the course of the current context.
   */
  @Override
  public String getPrincipalId()
  {
    return super.getPrincipalId(ContextManagerFactory.getInstance().getContext().getCourse());
  }
  
}
