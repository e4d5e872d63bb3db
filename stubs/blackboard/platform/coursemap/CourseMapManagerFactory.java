package blackboard.platform.coursemap;

/**
 * Stand-in for the platform's CourseMapManagerFactory.
 */
public class CourseMapManagerFactory
{
  private static final CourseMapManager INSTANCE = new CourseMapManager();

  /** @return the manager */
  public static CourseMapManager getInstance()
  {
    return INSTANCE;
  }
}
