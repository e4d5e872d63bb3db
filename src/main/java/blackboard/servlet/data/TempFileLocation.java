package blackboard.servlet.data;

import javax.servlet.http.HttpServletRequest;

/**
 * A temporary file location given by its disk directory and web URL stub, such as the session
 * folder that an editor uploaded files into before the text is saved.
 */
public class TempFileLocation extends FileLocationImpl
{
  /**
   * @param fileLoc the disk directory of the files
   * @param webLoc the URL stub that serves the directory
   * @param request the current request, or null
   */
  public TempFileLocation(String fileLoc, String webLoc, HttpServletRequest request)
  {
    super(request);
    _fileLoc = fileLoc;
    _webLoc = webLoc;
  }
}
