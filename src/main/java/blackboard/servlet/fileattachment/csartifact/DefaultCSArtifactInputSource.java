package blackboard.servlet.fileattachment.csartifact;

import blackboard.platform.filesystem.MultipartRequest;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * <p/>
 * DefaultCSArtifactInputSource
 * <p/>
 * Each file in a file attachment section can be saved as a document (artifact) in the content
 * system. "DefaultCSArtifactInputSource" class populates the "BaseCSArtifactInputSource" fields
 * with the input values (Save as Artifact check box value, doc location, doc type, overwrite
 * flag etc.) provided by the user for a particular file.
 */
public class DefaultCSArtifactInputSource extends BaseCSArtifactInputSource
{
  /**
   * Servlet HttpServletRequest object
   */
  private HttpServletRequest _request;

  /**
   * Multipart request
   */
  private MultipartRequest _multipartRequest;

  /**
   * Constructor : DefaultCSArtifactInputSource. Reads the input values from the request or the
   * multipartRequest, using an input string as the prefix of the request parameter names.
   * The remaining values are only read when both the save as artifact flag and the show artifact
   * VTBE footer flag are true.
   *
   * @param multipartRequest
   * @param request
   * @param textBoxName
   */
  public DefaultCSArtifactInputSource(MultipartRequest multipartRequest,
          HttpServletRequest request, String textBoxName)
  {
    // The request objects must be stored before any getRequestParameter call, since that method
    // reads them.
    super();
    _multipartRequest = multipartRequest;
    _request = request;
    _saveAsArtifactFlag = getRequestParameter(textBoxName + "saveAsArtifactCheckBoxValue");
    _showArtifactVTBEFooter = getRequestParameter(textBoxName + "showArtifactVTBEFooter");
    // Boolean.valueOf is true only for "true" in any case, so "1", "on" or "yes" leave the
    // remaining fields null.
    if (StringUtil.notEmpty(_saveAsArtifactFlag) && Boolean.valueOf(_saveAsArtifactFlag)
            && StringUtil.notEmpty(_showArtifactVTBEFooter)
            && Boolean.valueOf(_showArtifactVTBEFooter))
    {
      // These fields stay null unless both flags were "true", so callers must allow for null
      // values.
      _artifactType = getRequestParameter(textBoxName + "saveAsArtifactType");
      _artifactEntryId = getRequestParameter(textBoxName + "currentFileId");
      _saveAsArtifactPath = getRequestParameter(textBoxName + "saveAsArtifactLocationValue");
      _overWriteArtifactFlag = getRequestParameter(textBoxName + "saveAsArtifactOverwriteValue");
      _saveAsArtifactTitle = getRequestParameter(textBoxName + "saveAsArtifactName");
    }
  }

  /**
   * Get request parameter, preferring the multipart request when there is one
   *
   * @param strParameterName
   * @return request parameter
   */
  protected String getRequestParameter(String strParameterName)
  {
    // Returns "" when the name is empty or when both requests are null; otherwise the result may
    // be null if the parameter is absent.
    String strParameterValue = "";
    if (StringUtil.notEmpty(strParameterName))
    {
      // The multipart request wins whenever it is set, even if the plain request also carries the
      // parameter.
      if (_multipartRequest != null)
      {
        strParameterValue = RequestUtil.getStringParameter(_multipartRequest, strParameterName,
                null);
      }
      else if (_request != null)
      {
        strParameterValue = _request.getParameter(strParameterName);
      }
    }
    return strParameterValue;
  }
}
