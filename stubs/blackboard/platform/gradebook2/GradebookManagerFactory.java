package blackboard.platform.gradebook2;

/**
 * Stand-in for the platform's GradebookManagerFactory.
 */
public class GradebookManagerFactory
{
  private static final GradebookManager INSTANCE = new GradebookManager();

  /** @return the grade manager */
  public static GradebookManager getGradeManager()
  {
    return INSTANCE;
  }
}
