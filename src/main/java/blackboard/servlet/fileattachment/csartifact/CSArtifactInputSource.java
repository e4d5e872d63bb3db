package blackboard.servlet.fileattachment.csartifact;

/**
 * <p/>
 * CSArtifactInputSource
 * <p/>
 * Each file in a file attachment section can be saved as a document (artifact) in the content
 * system, with the content system doc location, doc type, doc name etc. given inline with the
 * file chooser element. "CSArtifactInputSource" interface is used for capturing all the
 * content system doc related input fields of a file in a single object.
 */
public interface CSArtifactInputSource
{
  /**
   * @return Save as artifact check box value
   */
  public String getSaveAsArtifactCheckBoxValue();

  /**
   * Returns "Show Artifact VTBE Footer"
   *
   * @return the show artifact VTBE footer flag
   */
  public String getShowArtifactVTBEFooter();

  /**
   * @return Artifact type(example: achievement, syllabus etc) of the new document in content system
   */
  public String getSaveAsArtifactType();

  /**
   * @return current file id
   */
  public String getCurrentFileId();

  /**
   * @return Location in which the new document is going to be saved
   */
  public String getSaveAsArtifactLocationValue();

  /**
   * @return Overwrite flag
   */
  public String getSaveAsArtifactOverwriteValue();

  /**
   * @return Name of the new document
   */
  public String getSaveAsArtifactName();

}
