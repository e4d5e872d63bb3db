package blackboard.servlet.fileattachment.embeddedlink;

import blackboard.base.FormattedText;
import blackboard.platform.BbServiceException;
import blackboard.servlet.fileattachment.csartifact.CSArtifactInputSource;

/**
 * Where the text of a rich text box and the facts needed to resolve its embedded links come from:
 * the submitted text, the host the request was sent to and the artifact fields of the text box.
 */
public interface EmbeddedTextInputSource
{
  /**
   * @return the submitted text, or null when there is none
   */
  FormattedText getFormattedText();

  /**
   * @return the name of the host the request was sent to
   */
  String getServerName();

  /**
   * @return the scheme and host the embedded links start with, such as "https://host"
   */
  String getUrlStub();

  /**
   * @return the scheme, host and port the embedded links may start with, or null when unknown
   */
  String getUrlStubWithPort();

  /**
   * @return the full URL of the current course's web root, ending in "/"
   * @throws BbServiceException when there is no course
   */
  String getPpgFullUrl() throws BbServiceException;

  /**
   * @return the content system folder embedded files are to be saved into, or null for the default
   */
  String getTargetContentSystemFolder();

  /**
   * @return the save-as-artifact fields of the text box
   */
  CSArtifactInputSource getCSArtifactInputSource();
}
