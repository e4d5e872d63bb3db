package blackboard.servlet.fileattachment.csartifact;

/**
 * <p/>
 * BaseCSArtifactInputSource
 * <p/>
 * Each file in a file attachment section can be saved as a document (artifact) in the content
 * system, with the content system doc location, doc type, doc name etc. given inline with the
 * file chooser element. "BaseCSArtifactInputSource" class is used for capturing all of these
 * content system doc related input fields of a file in a single object.
 */
public class BaseCSArtifactInputSource implements CSArtifactInputSource
{
  /**
   * Flag to indicate that the user has clicked on the "Save As Artifact" check box
   */
  protected String _saveAsArtifactFlag;

  /**
   * Flag to indicate to show the vtbe and other elements(horizontal rule, space etc.) below the
   * file name in the section of file attachments.
   */
  protected String _showArtifactVTBEFooter;

  /**
   * Artifact type of the new document in content system (example: achievement, syllabus etc.)
   */
  protected String _artifactType;

  /**
   * This is the artifact (id) iteration number which will be useful for a single page which has
   * multiple content system document inputs
   */
  protected String _artifactEntryId;

  /**
   * Path of the new document in content system in which the file to be saved
   */
  protected String _saveAsArtifactPath;

  /**
   * Flag to indicate to overwrite any existing doc in the particular path in content system
   */
  protected String _overWriteArtifactFlag;

  /**
   * Title of the new document in content system
   */
  protected String _saveAsArtifactTitle;


  /* (non-Javadoc)
   * @see blackboard.servlet.fileattachment.csartifact.CSArtifactInputSource#getSaveAsArtifactCheckBoxValue()
   */
  @Override
  public String getSaveAsArtifactCheckBoxValue()
  {
    // Returns the raw request value, which may be null or any text; only "true" (any case) turns
    // on reading of the other fields in DefaultCSArtifactInputSource.
    return _saveAsArtifactFlag;
  }

  /**
   * Set Save as artifact Check box value
   *
   * @param saveAsArtifactFlag
   */
  public void setSaveAsArtifactCheckBoxValue(String saveAsArtifactFlag)
  {
    _saveAsArtifactFlag = saveAsArtifactFlag;
  }

  /**
   * Get Show Artifact VTBE Footer
   *
   * @return the show artifact VTBE footer flag
   */
  @Override
  public String getShowArtifactVTBEFooter()
  {
    // Raw string value, possibly null; it has to be "true" as well before type, id, path,
    // overwrite and name are read.
    return _showArtifactVTBEFooter;
  }

  /**
   * Set Show Artifact VTBE Footer
   *
   * @param showArtifactVTBEFooter
   */
  public void setShowArtifactVTBEFooter(String showArtifactVTBEFooter)
  {
    _showArtifactVTBEFooter = showArtifactVTBEFooter;
  }

  /* (non-Javadoc)
   * @see blackboard.servlet.fileattachment.csartifact.CSArtifactInputSource#getSaveAsArtifactType()
   */
  @Override
  public String getSaveAsArtifactType()
  {
    // Null when either flag was not "true" while the fields were being read.
    return _artifactType;
  }

  /**
   * Set artifact type for the new document
   *
   * @param artifactType
   */
  public void setSaveAsArtifactType(String artifactType)
  {
    _artifactType = artifactType;
  }

  /* (non-Javadoc)
   * @see blackboard.servlet.fileattachment.csartifact.CSArtifactInputSource#getCurrentFileId()
   */
  @Override
  public String getCurrentFileId()
  {
    // Entry id used as a request parameter suffix; it tells several artifact inputs on one page
    // apart. Null when the flags were off.
    return _artifactEntryId;
  }

  /**
   * Set current file's id
   *
   * @param artifactEntryId
   */
  public void setCurrentFileId(String artifactEntryId)
  {
    _artifactEntryId = artifactEntryId;
  }

  /* (non-Javadoc)
   * @see blackboard.servlet.fileattachment.csartifact.CSArtifactInputSource#getSaveAsArtifactLocationValue()
   */
  @Override
  public String getSaveAsArtifactLocationValue()
  {
    // Location as sent by the request, with no checking done here; null when the flags were off.
    return _saveAsArtifactPath;
  }

  /**
   * Set path in which the new document is going to be saved
   *
   * @param saveAsArtifactPath
   */
  public void setSaveAsArtifactLocationValue(String saveAsArtifactPath)
  {
    _saveAsArtifactPath = saveAsArtifactPath;
  }

  /* (non-Javadoc)
   * @see blackboard.servlet.fileattachment.csartifact.CSArtifactInputSource#getSaveAsArtifactOverwriteValue()
   */
  @Override
  public String getSaveAsArtifactOverwriteValue()
  {
    // Kept as a string; callers must parse it themselves. Null when the flags were off.
    return _overWriteArtifactFlag;
  }

  /**
   * To indicate whether to overwrite any existing document in the folder
   *
   * @param overWriteArtifactFlag
   */
  public void setSaveAsArtifactOverwriteValue(String overWriteArtifactFlag)
  {
    _overWriteArtifactFlag = overWriteArtifactFlag;
  }

  /* (non-Javadoc)
   * @see blackboard.servlet.fileattachment.csartifact.CSArtifactInputSource#getSaveAsArtifactName()
   */
  @Override
  public String getSaveAsArtifactName()
  {
    // Optional title; may be null or empty even when saving as an artifact is on.
    return _saveAsArtifactTitle;
  }

  /**
   * Title of the new doc set by user(optional field)
   *
   * @param saveAsArtifactTitle
   */
  public void setSaveAsArtifactName(String saveAsArtifactTitle)
  {
    _saveAsArtifactTitle = saveAsArtifactTitle;
  }
}
