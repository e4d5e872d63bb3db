package blackboard.platform.reporting.service;

/**
 * Stand-in for the platform's BundledReportDefinitionManagerFactory.
 */
public class BundledReportDefinitionManagerFactory
{
  private static final BundledReportDefinitionManager INSTANCE = new BundledReportDefinitionManager();

  /** @return the manager */
  public static BundledReportDefinitionManager getInstance()
  {
    return INSTANCE;
  }
}
