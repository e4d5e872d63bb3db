package blackboard.platform.reporting.service;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.reporting.ReportBrandDefault;

/**
 * Stand-in for the platform's ReportBrandDefaultManager: reads the default brands of work contexts
 * in the store.
 */
public class ReportBrandDefaultManager
{
  /** The manager. */
  public static final class Factory
  {
    private static final ReportBrandDefaultManager INSTANCE = new ReportBrandDefaultManager();

    /** @return the manager */
    public static ReportBrandDefaultManager getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return the default brand of the work context, or null when it has none */
  public ReportBrandDefault retrieveReportBrandDefaultFor(Id workCtxId)
  {
    return InMemoryStore.getInstance().get(ReportBrandDefault.class, workCtxId);
  }
}
