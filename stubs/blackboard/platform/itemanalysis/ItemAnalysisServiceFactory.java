package blackboard.platform.itemanalysis;

/**
 * Stand-in for the platform's ItemAnalysisServiceFactory.
 */
public class ItemAnalysisServiceFactory
{
  private static final ItemAnalysisService INSTANCE = new ItemAnalysisService();

  /** @return the service */
  public static ItemAnalysisService getInstance()
  {
    return INSTANCE;
  }
}
