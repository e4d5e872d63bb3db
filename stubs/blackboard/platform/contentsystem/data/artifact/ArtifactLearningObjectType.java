package blackboard.platform.contentsystem.data.artifact;

/**
 * Stand-in for the platform's ArtifactLearningObjectType: the kinds of learning object a page can
 * discover in the content system. Each but ALL stands for one {@link ArtifactType}, has that type's
 * name and an add page ("/webapps/blackboard/content/addArtifact.jsp" naming the type); ALL stands
 * for every type and has no add page.
 */
public enum ArtifactLearningObjectType
{
  /** Every kind of artifact. */
  ALL(null),
  /** Assignments. */
  ASSIGNMENT(ArtifactType.ASSIGNMENT),
  /** Content items of courses. */
  COURSE_CONTENT(ArtifactType.COURSE_CONTENT),
  /** Discussion topics. */
  DISCUSSION_TOPIC(ArtifactType.DISCUSSION_TOPIC),
  /** Pieces of HTML. */
  HTML(ArtifactType.HTML),
  /** Grade book items. */
  GRADEBOOK(ArtifactType.GRADEBOOK);

  private static final String ADD_PAGE = "/webapps/blackboard/content/addArtifact.jsp?artifact_type=";

  private final ArtifactType _artifactType;

  ArtifactLearningObjectType(ArtifactType artifactType)
  {
    _artifactType = artifactType;
  }

  /**
   * @param name a name as {@link #getName()} gives it, in any case
   * @return the type of that name, or null for none
   */
  public static ArtifactLearningObjectType fromName(String name)
  {
    for (ArtifactLearningObjectType type : values())
    {
      if (type.getName().equalsIgnoreCase(name))
      {
        return type;
      }
    }
    return null;
  }

  /** @return the name: the artifact type's, or "All" */
  public String getName()
  {
    return _artifactType == null ? "All" : _artifactType.getName();
  }

  /** @return the URL of the page that adds an object of the type, or null for ALL */
  public String getUrl()
  {
    return _artifactType == null ? null : ADD_PAGE + _artifactType.getName();
  }

  /** @return the names of the artifact types it stands for, comma separated */
  public String getArtifactType()
  {
    if (_artifactType != null)
    {
      return _artifactType.getName();
    }
    StringBuilder names = new StringBuilder();
    for (ArtifactType type : ArtifactType.values())
    {
      names.append(names.length() == 0 ? "" : ",").append(type.getName());
    }
    return names.toString();
  }
}
