package blackboard.data.course;

/**
 * Stand-in for the platform's PortfolioToolsUtil: which course tools rest on portfolios, named by
 * their application handle.
 */
public class PortfolioToolsUtil
{
  /** @return whether the tool rests on portfolios: its handle names portfolios */
  public static boolean isPortolioDependentCourseTools(String application)
  {
    return application != null && application.toLowerCase().contains("portfolio");
  }
}
