package blackboard.platform.reporting.service;

/**
 * Stand-in for the platform's ReportDefinitionManagerFactory.
 */
public class ReportDefinitionManagerFactory
{
  private static final ReportDefinitionManager INSTANCE = new ReportDefinitionManager();

  /** @return the manager */
  public static ReportDefinitionManager getInstance()
  {
    return INSTANCE;
  }
}
