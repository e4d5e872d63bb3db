package blackboard.platform.reporting.service;

/**
 * Stand-in for the platform's ReportProviderServiceFactory: hands out the report providers by name.
 */
public class ReportProviderServiceFactory
{
  private static final ReportProviderServiceFactory INSTANCE = new ReportProviderServiceFactory();

  /** @return the service */
  public static ReportProviderServiceFactory getInstance()
  {
    return INSTANCE;
  }

  /** @return the provider of the name */
  public ReportProvider getProvider(String name)
  {
    return new ReportProvider(name);
  }
}
