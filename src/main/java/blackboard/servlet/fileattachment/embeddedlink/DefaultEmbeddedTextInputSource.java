package blackboard.servlet.fileattachment.embeddedlink;

import blackboard.base.FormattedText;
import blackboard.data.course.Course;
import blackboard.platform.BbServiceException;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.fileattachment.csartifact.CSArtifactInputSource;
import blackboard.servlet.fileattachment.csartifact.DefaultCSArtifactInputSource;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;
import blackboard.util.XSSUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads a rich text box from the submitted request (or its multipart form) and the current
 * context. Without a request only the host name is known.
 */
public class DefaultEmbeddedTextInputSource implements EmbeddedTextInputSource
{
  private final MultipartRequest _multipartRequest;
  private final HttpServletRequest _request;
  private final String _textBoxName;
  private final String _serverName;

  /**
   * @param multipartRequest the multipart form, or null
   * @param request the current request, or null
   * @param textBoxName the text box's field name prefix, or null when no text is to be read
   * @param serverName the host the request was sent to
   */
  public DefaultEmbeddedTextInputSource(MultipartRequest multipartRequest, HttpServletRequest request,
                                        String textBoxName, String serverName)
  {
    _multipartRequest = multipartRequest;
    _request = request;
    _textBoxName = textBoxName;
    _serverName = serverName;
  }

  /**
   * Reads the text ("NAMEtext") and its type ("NAMEtype") of a text box from a request.
   *
   * @param request the request
   * @param textboxName the text box's field name prefix
   * @return the text, filtered for scripting; smart text when no type was sent
   */
  public static FormattedText getFormattedText(HttpServletRequest request, String textboxName)
  {
    String text = XSSUtil.filterHtml(XSSUtil.getUnfilteredParameter(request, textboxName + "text"));
    return WysiwygText.getFormattedText(text, request.getParameter(textboxName + "type"));
  }

  @Override
  public FormattedText getFormattedText()
  {
    if (StringUtil.isEmpty(_textBoxName))
    {
      return null;
    }
    if (_multipartRequest != null)
    {
      return WysiwygText.getFormattedText(_textBoxName, _multipartRequest);
    }
    return _request == null ? null : getFormattedText(_request, _textBoxName);
  }

  @Override
  public String getServerName()
  {
    return _serverName;
  }

  @Override
  public String getUrlStub()
  {
    return (_request == null ? "http" : _request.getScheme()) + "://" + _serverName;
  }

  @Override
  public String getUrlStubWithPort()
  {
    return _request == null ? null : getUrlStub() + ":" + _request.getServerPort();
  }

  @Override
  public String getPpgFullUrl() throws BbServiceException
  {
    Course course = ContextManagerFactory.getInstance().getContext().getCourse();
    if (course == null)
    {
      throw new BbServiceException("No course to give the web root of");
    }
    CourseFileManager mgr = (CourseFileManager) FileSystemServiceFactory.getInstance()
        .getFileManager(Course.DATA_TYPE);
    return UrlUtil.calculateFullUrl(_request, mgr.getWebRootDirectory(course.getId()) + "/");
  }

  /**
   * @return null: the request names no folder, so the strategy's own folder is used
   */
  @Override
  public String getTargetContentSystemFolder()
  {
    return null;
  }

  @Override
  public CSArtifactInputSource getCSArtifactInputSource()
  {
    return new DefaultCSArtifactInputSource(_multipartRequest, _request, _textBoxName);
  }
}
