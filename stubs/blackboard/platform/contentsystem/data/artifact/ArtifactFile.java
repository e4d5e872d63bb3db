package blackboard.platform.contentsystem.data.artifact;

/**
 * Stand-in for the platform's ArtifactFile: an artifact (reusable text) of the content system,
 * with its entry id, folder path, file name, type and text.
 */
public class ArtifactFile
{
  private final String _entryId;
  private final String _path;
  private final String _name;
  private final ArtifactType _type;
  private final String _content;

  /**
   * @param entryId the id of its entry in the content system
   * @param path the path of its file
   * @param name its file name
   * @param type its kind
   * @param content its text
   */
  public ArtifactFile(String entryId, String path, String name, ArtifactType type, String content)
  {
    _entryId = entryId;
    _path = path;
    _name = name;
    _type = type;
    _content = content;
  }

  /** @return the id of its entry in the content system */
  public String getEntryId()
  {
    return _entryId;
  }

  /** @return the path of its file */
  public String getPath()
  {
    return _path;
  }

  /** @return its file name */
  public String getName()
  {
    return _name;
  }

  /** @return the name of its kind, or null */
  public String getTypeAsString()
  {
    return _type == null ? null : _type.getName();
  }

  /** @return its text */
  public String getContent()
  {
    return _content;
  }
}
