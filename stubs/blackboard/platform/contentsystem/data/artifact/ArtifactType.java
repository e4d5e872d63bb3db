package blackboard.platform.contentsystem.data.artifact;

/**
 * Stand-in for the platform's ArtifactType: the kinds of reusable content (artifacts) kept in the
 * content system, each with its machine-readable name and the key of its label in the "cs_content"
 * bundle.
 */
public enum ArtifactType
{
  /** An assignment. */
  ASSIGNMENT("Assignment", "artifact.type.assignment"),
  /** A content item of a course. */
  COURSE_CONTENT("CourseContent", "artifact.type.course.content"),
  /** A discussion topic. */
  DISCUSSION_TOPIC("DiscussionTopic", "artifact.type.discussion.topic"),
  /** A piece of HTML. */
  HTML("HTML", "artifact.type.html"),
  /** A grade book item. */
  GRADEBOOK("Gradebook", "artifact.type.gradebook");

  private final String _name;
  private final String _resourceKey;

  ArtifactType(String name, String resourceKey)
  {
    _name = name;
    _resourceKey = resourceKey;
  }

  /** @return the machine-readable name */
  public String getName()
  {
    return _name;
  }

  /** @return the key of the label in the "cs_content" bundle */
  public String getResourceKey()
  {
    return _resourceKey;
  }

  /** @return the name of the type new artifacts get: HTML's */
  public static String getDefaultTypeAsString()
  {
    return HTML.getName();
  }
}
