package blackboard.servlet.data;

import blackboard.data.Identifiable;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.BbServiceException;
import blackboard.platform.context.Context;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemService;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.util.StringUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * File location of a course page banner. The banner resides in the "embedded" sub folder of the
 * page banner directory of the course page; a temporary location is used when no such location
 * can be determined.
 */
public class PageBannerFileLocation extends FileLocationImpl
{
  /** the expected folder structure below page space */
  public static final String EMBED_DIR = "embedded";
  /**
   * The service obtained from the factory is kept for subclasses.
   */
  protected FileSystemService _fss = null;

  /**
   * <p>PageBannerFileLocation Constructor Identified by Content id.
   * </p>
   */
  public PageBannerFileLocation(Identifiable identifiable, Context ctx, HttpServletRequest request)
          throws BbServiceException, FileSystemException, IOException
  {
    this(identifiable, ctx.getCourse(), request);
  }

  /**
   * <p>PageBannerFileLocation Constructor Identified by Content id.
   * </p>
   */
  public PageBannerFileLocation(Identifiable identifiable, Course course, HttpServletRequest request)
          throws BbServiceException, IOException
  {
    this(identifiable.getId(), course, request);
  }

  /**
   * Contruct page banner location as identified by Content id.
   *
   * @param id the content id
   * @param course the course the page belongs to
   * @param request the current request
   * @throws BbServiceException
   * @throws IOException
   */
  public PageBannerFileLocation(Id id, Course course, HttpServletRequest request) throws
                                                                                 BbServiceException,
                                                                                 IOException
  {
    super(request);

    _fss = FileSystemServiceFactory.getInstance();

    // A null or unset id leaves both locations unset, which leads to the temporary location below.
    if (id != null && id != Id.UNSET_ID)
    {
      FileSystemService svc = FileSystemServiceFactory.getInstance();
      CourseFileManager cMgr = (CourseFileManager)svc.getFileManager(Course.DATA_TYPE);

      // Set web location
      String relWebLoc = new StringBuilder().append(
              cMgr.getWebPageBannerDirectory(course.getId(), id))
              .append(EMBED_DIR).append("/").toString();

      _webLoc = calculateEscapedUrl(relWebLoc);
      _fileLoc = new File(cMgr.getPageBannerDirectory(course.getId(), id), EMBED_DIR).getPath();
    }

    // Either location being empty is enough to switch to a temporary location, so the web and file
    // paths are never half set.
    if (StringUtil.isEmpty(_webLoc) || StringUtil.isEmpty(_fileLoc))
    {
      // Create temp location if either the web or the file location is missing
      createTempLocation();
    }
  }
}
