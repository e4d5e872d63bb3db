package blackboard.platform.itemanalysis;

import blackboard.platform.LicenseComponent;

/**
 * Stand-in for the platform's ItemAnalysisService: statistics of test questions, a licensed part of
 * the product. The stand-in holds no license, so it is not available.
 */
public class ItemAnalysisService
{
  /** @return whether item analysis can be used: not without a license */
  public boolean isAvailable()
  {
    return LicenseComponent.ENTERPRISE_OUTCOMES.isAvailable();
  }

  /**
   * @return the context menu item that runs an analysis
   * @throws IllegalStateException as the service is not available
   */
  public Object getContextMenuItem()
  {
    throw new IllegalStateException("Item analysis is not licensed");
  }
}
