package blackboard.platform.reporting.service;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.reporting.ReportBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's ReportBrandDbLoader: reads the report brands in the store.
 */
public class ReportBrandDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final ReportBrandDbLoader INSTANCE = new ReportBrandDbLoader();

    /** @return the loader */
    public static ReportBrandDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return the system brands and those of the work context */
  public List<ReportBrand> loadAllForWorkContext(Id workCtxId) throws PersistenceException
  {
    List<ReportBrand> result = new ArrayList<ReportBrand>();
    for (ReportBrand brand : InMemoryStore.getInstance().getAll(ReportBrand.class))
    {
      if (!Id.isValid(brand.getWorkCtxId()) || brand.getWorkCtxId().equals(workCtxId))
      {
        result.add(brand);
      }
    }
    return result;
  }

  /** @return the brands of no work context */
  public List<ReportBrand> loadSystemBrands() throws PersistenceException
  {
    List<ReportBrand> result = new ArrayList<ReportBrand>();
    for (ReportBrand brand : InMemoryStore.getInstance().getAll(ReportBrand.class))
    {
      if (!Id.isValid(brand.getWorkCtxId()))
      {
        result.add(brand);
      }
    }
    return result;
  }
}
