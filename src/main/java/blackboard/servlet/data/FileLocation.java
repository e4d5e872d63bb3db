package blackboard.servlet.data;

import blackboard.platform.filesystem.Location;
import blackboard.platform.filesystem.MultipartRequest;

/**
 * Where the files of a text or an attachment lie (a disk directory and the web URL stub that serves
 * the same folder), with the request fields that say how embedded files are to be kept.
 */
public interface FileLocation extends Location
{
  /**
   * Names the text box whose request fields (save as artifact, upload location) this location reads.
   *
   * @param textboxName the text box's field name
   */
  void setTextboxName(String textboxName);

  /**
   * Sets the multipart request to read the text box's fields from, for forms posted as multipart.
   *
   * @param mr the multipart request, or null to read the plain request
   */
  void setMultipartRequest(MultipartRequest mr);

  /**
   * @return whether embedded files are kept in private documents of the content system
   */
  boolean getUsesPrivateDocumentsForEmbeddedFiles();

  /**
   * @return the content system folder that embedded local files are to be saved into, or ""
   */
  String getCSLocationForEmbeddedLocalFiles();

  /**
   * @param fileLoc a disk directory
   * @param webLoc a web URL stub
   * @return whether both name this location
   */
  boolean hasSameFileAndWebLoc(String fileLoc, String webLoc);
}
