package blackboard.platform.filesystem.manager;

import blackboard.base.FormattedText;
import blackboard.data.course.Course;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.CoreWysiwygText;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.servlet.EncryptorUtil;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.WysiwygText;

/**
 * Stand-in for the platform's UltraFileUsageManager: the file usage calls of the newer user
 * interface. Paths are encrypted with the library's EncryptorUtil; embedded links are processed as
 * the library's editor text does it, for the current course.
 */
public class UltraFileUsageManager implements BaseFileUsageManager
{
  @Override
  public String encryptPath(String fileLocation)
  {
    return EncryptorUtil.encryptText(fileLocation);
  }

  @Override
  public String decryptPath(String fileLocation) throws BbSecurityException
  {
    return EncryptorUtil.decryptText(fileLocation);
  }

  /**
   * @param serverName the host the text was sent to, or null
   * @param text the text with its links as the browser sent them
   * @param fileLocation where the embedded files lie, or null
   * @param contentSystemLinks whether links into the content system count too (the stand-in has no
   *          content system, so there are none to process)
   * @return the text in the form it is stored in
   */
  public CoreWysiwygText processEmbeddedLinks(String serverName, FormattedText text, FileLocation fileLocation,
                                              boolean contentSystemLinks)
  {
    Course course = ContextManagerFactory.getInstance().getContext().getCourse();
    String courseId = course == null ? null : course.getId().toExternalString();
    return new CoreWysiwygText(new WysiwygText(text, fileLocation, serverName, courseId).getEncodedFormattedText());
  }
}
