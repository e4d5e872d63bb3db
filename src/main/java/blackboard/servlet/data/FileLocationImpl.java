package blackboard.servlet.data;

import blackboard.data.Identifiable;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.BbServiceException;
import blackboard.platform.contentsystem.manager.SessionDocumentManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.contentsystem.service.ContentSystemServiceFactory;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.UnsetContextException;
import blackboard.platform.filesystem.FileManager;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.filesystem.SessionFolderUtil;
import blackboard.platform.session.BbSession;
import blackboard.platform.session.BbSessionManagerServiceFactory;
import blackboard.servlet.fileusage.service.ClassicFileUsageManagerFactory;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;
import blackboard.util.UuidFactory;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Base for file locations that pair a disk directory (_fileLoc) with the matching web URL
 * (_webLoc). Both stay null until a subclass sets them, for example through createTempLocation or
 * the file-manager setters.
 */
public abstract class FileLocationImpl implements FileLocation
{
  /**
   * The request associated with these files. May be null.
   */
  protected final HttpServletRequest _request;
  /**
   * File location.
   */
  protected String _fileLoc = null;
  
 /**
   * Web location.
   */
  protected String _webLoc = null;
  
  
  protected String _ppgUrl = null;
  
  protected String _textboxName = null;
  
  protected MultipartRequest _multipartRequest = null;
  
  
  protected FileLocationImpl(HttpServletRequest request)
  {
    _request = request;    
  }
  
  /**
   * Gets the file directory to use when storing files associated with HTML content
   * in the rich text editor.
   */
  public String getEmbeddedFileDirectory()
  {
    return _fileLoc;
  }
  
  /**
   * Return an encrypted version of the embedded file directory.
   * 
   * @return An encrypted version of the embedded file directory.
   */  
  public String getEncryptedEmbeddedFileDirectory()
  {
    return ClassicFileUsageManagerFactory.getInstance().encryptPath(_fileLoc);
  }
  
  /**
   * Return the directory where stand alone file attachments will be saved.
   * 
   * @return the file store directory.
   */
  public String getStandaloneFileAttachmentDirectory()
  {
    String location = _fileLoc;
    // Strips a trailing "embedded" segment and the one separator before it. For example
    // "/x/y/embedded" becomes "/x/y". Paths without that ending come back unchanged, including
    // null or empty ones.
    if (StringUtil.notEmpty(_fileLoc) && _fileLoc.endsWith("embedded"))
    {
      location = _fileLoc.substring(0, _fileLoc.lastIndexOf("embedded") - 1);
    }
    return location;
  }
  
  /**
   * Gets the URL stub associated with the location of the associated files.
   */
  public String getFileUrlStub()
  {
    return _webLoc;
  }
  
  /**
   * Creates a temp location for the file location associated with this FilePicker
   * Creates a temp location for the web request location associated with this FilePicker.
   * 
   * @throws BbServiceException
   * @throws FileSystemException
   */
  protected void createTempLocation()
    throws BbServiceException, FileSystemException, IOException
  {

    // With no request there is no session or URL to build from, so both locations stay as they
    // were.
    if (this._request != null)
    {
      BbSession sessionObj = BbSessionManagerServiceFactory.getInstance().getSession(_request);
      // A session key of -1 marks a session that is not yet established, so it is treated the same
      // as having no session.
      boolean shouldCreateSession = sessionObj == null || sessionObj.getBbSessionKey() == -1L;
      
      // Create the temp location for the associated files.
      if (shouldCreateSession)
      {
        try
        {
          sessionObj = SessionDocumentManager.establishSafeBbSession(ContextManagerFactory.getInstance().getContext());
        }
        catch (PersistenceException | UnsetContextException e)
        {
          throw new BbServiceException("Faiure creating safe session.", e);
        }
      }
      
      // Retrieve a unique folder guid for populating the temp directory name
      String uuid = UuidFactory.createUuid();
      
      // A fresh UUID per call gives each location its own temp folder. The same UUID is used in
      // the web path, so the file and the URL point at the same folder.
      _fileLoc = ResourceUtil.normalizeResourceLocation(new String [] {SessionFolderUtil.getContentFolderPath(sessionObj), uuid});
      // The trailing '/' makes the web location a directory stub that file names can be appended
      // to.
      String relWebLoc = ResourceUtil.normalizeResourceLocation(new String [] {sessionObj.getWebSessionDirectory(), uuid, String.valueOf('/')});
      _webLoc = UrlUtil.calculateFullUrl(_request, relWebLoc);  
    }
    
  }

  /**
   * Resolves a relative web path to a full URL against the current request.
   */
  protected String calculateEscapedUrl(String relWebLoc)
  {
    return UrlUtil.calculateFullUrl(_request, relWebLoc);
  }

  /**
   * Returns the principal id associated with the given object.
   * 
   * @param obj the object associated with this file location.
   * @return the principal id.
   */
  public String getPrincipalId(Identifiable obj)
  {
    return ContentSystemServiceFactory.getInstance().getSecurityManager().getPrincipalIdByObject(obj);
  }
  
  /**
   * Returns the principal id associated with this file location.
   * 
   * @return the principal id.
   */
  public String getPrincipalId()
  {
    // The base class has no principal of its own and returns an empty string. Callers that have an
    // object should use getPrincipalId(Identifiable).
    return "";
  }
  
  public void setTextboxName(String textboxName)
  {
    _textboxName = textboxName;
  }
  
  public void setMultipartRequest(MultipartRequest mr)
  {
    _multipartRequest = mr;
  }
  
  /**
   * Reads from the multipart request when one is set, because a multipart form's fields are parsed
   * there. Otherwise it falls back to the plain request. An empty name, or having neither source,
   * gives "", while a missing parameter gives null.
   */
  protected String getRequestParameter(String strParameterName)
  {
    if (StringUtil.notEmpty(strParameterName) )
    {
      if (_multipartRequest != null)
      {
        return RequestUtil.getStringParameter(_multipartRequest, strParameterName, null);
      }
      else if (_request != null)
      {
        return _request.getParameter(strParameterName);
      }
    }
    return "";
  }
  
  /**
   * Determines whether the fileLoc and webLoc passed in are same as the fileLoc and webLoc
   * calculated.
   * 
   * @param fileLoc The file location to check against the one generated.
   * 
   * @param webLoc The web location to check against the one generated.
   */
  public boolean hasSameFileAndWebLoc(String fileLoc, String webLoc)
  {
    boolean isSame = false;
    
    // Comparing File objects copes with separator differences in the directory, while the URL stub
    // must match exactly. This needs the embedded directory to be non-null, because the File
    // constructor rejects null.
    if (new File(getEmbeddedFileDirectory()).equals(new File(fileLoc)) && StringUtil.isEqual(getFileUrlStub(), webLoc))
    {
      isSame = true;
    }
    return isSame;
  }

  /**
   * True only when content artifacts are enabled, a textbox name is set, and the textbox's
   * checkbox parameter parses as "true".
   */
  public boolean getSaveAsArtifact()
  {
    if (isContentArtifactEnabled() && StringUtil.notEmpty(_textboxName))
    {
      String saveAsArtifactFlag = getRequestParameter(_textboxName + "saveAsArtifactCheckBoxValue");
      if (StringUtil.notEmpty(saveAsArtifactFlag))
      {
        return Boolean.valueOf(saveAsArtifactFlag);
      }
    }
    return false;
  }

  public String getSaveAsArtifactLocation()
  {
    if (isContentArtifactEnabled() && StringUtil.notEmpty(_textboxName))
    {
      return getRequestParameter(_textboxName + "saveAsArtifactLocationValue");
    }
    else
    {
      return "";
    }
  }

  /**
   * Users without the file manager can only save embedded files as an artifact. Users with it get
   * the location they chose in the upload field. All other cases give "".
   */
  public String getCSLocationForEmbeddedLocalFiles()
  {
    boolean isFileManagerAvailable = ContentSystemServiceExFactory.getInstance().isFileManagerAvailableToUser();
    
    if (!isFileManagerAvailable)
    {
      if (this.getSaveAsArtifact())
      {
        return this.getSaveAsArtifactLocation();
      }
    }
    else if (StringUtil.notEmpty(_textboxName))
    {
      String cs = this.getRequestParameter(_textboxName + "uploadFileCSLocation");
      return cs;
    }
    return "";
  }
  
  protected boolean isContentArtifactEnabled()
  {
    return ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager().isContentArtifactEnabled();
  }

  public boolean getUsesPrivateDocumentsForEmbeddedFiles()
  {
    return false;
  }

  public boolean useCSLocationForPrivateDocuments()
  {
    return true;
  }

  public boolean useMathImageDir()
  {
    return true;
  }
  
  /**
   * Returns a reference to the FileManager associated with this FileLocation.
   * Subclasses that need one must override this method.
   * 
   * @return a reference to the FileManager associated with this FileLocation.
   */
  protected FileManager getFileManager()
  {
    // Fails loudly, so the file-manager setters below only work in subclasses that override this
    // method.
    throw new RuntimeException("Not implemented");
  }
  
  /**
   * Sets the file location based on the file manager.
   * 
   * @param contentAreaId the container id. 
   * @throws FileSystemException
   */
  protected void setFileLocFromFileManager(Id contentAreaId)
    throws FileSystemException
  {
    File contentFolder = getFileManager().getRootDirectory(contentAreaId);
    _fileLoc =  contentFolder.getPath();
  }
  
  /**
   * Sets the web location based on the file manager.
   * 
   * @param contentAreaId the container id. 
   * @throws FileSystemException
   */
  protected void setWebLocFromFileManager(Id contentAreaId) throws FileSystemException
  {
    String webRoot = getFileManager().getWebRootDirectory(contentAreaId );
    // The file manager's web root is made into a full URL against the request, in the same way as
    // createTempLocation.
    _webLoc = UrlUtil.calculateFullUrl(_request, webRoot);
  }

}
