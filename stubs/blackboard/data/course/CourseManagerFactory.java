package blackboard.data.course;

/**
 * Stand-in for the platform's CourseManagerFactory.
 */
public class CourseManagerFactory
{
  private static final CourseManager INSTANCE = new CourseManager();

  /** @return the course manager */
  public static CourseManager getInstance()
  {
    return INSTANCE;
  }
}
