package blackboard.data.navigation;

/**
 * Stand-in for the platform's CourseNavigationApplicationType: course tools that content relies on.
 */
public enum CourseNavigationApplicationType
{
  /** Release of content by rules. */
  ADAPTIVE_RELEASE("adaptive_release"),
  /** Marking content reviewed. */
  REVIEW_STATUS("review_status"),
  /** Collaboration sessions. */
  COLLAB("collab");

  private final String _application;

  CourseNavigationApplicationType(String application)
  {
    _application = application;
  }

  /** @return the tool's application name */
  public String getApplicationString()
  {
    return _application;
  }
}
