package blackboard.platform.reporting.service;

/**
 * Stand-in for the platform's ReportParameterizerFactory.
 */
public class ReportParameterizerFactory
{
  private static final ReportParameterizer INSTANCE = new ReportParameterizer();

  /** @return the parameterizer */
  public static ReportParameterizer getInstance()
  {
    return INSTANCE;
  }
}
