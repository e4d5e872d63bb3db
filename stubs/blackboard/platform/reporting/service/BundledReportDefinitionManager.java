package blackboard.platform.reporting.service;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.reporting.BundledReportDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's BundledReportDefinitionManager: the bundled definitions of the
 * InMemoryStore.
 */
public class BundledReportDefinitionManager
{
  /**
   * @param bundleId a bundle
   * @param withParameters whether to load their parameter values (they are always there)
   * @return the definitions stored for that bundle, in the order stored
   */
  public List<BundledReportDefinition> loadByBundleId(Id bundleId, boolean withParameters)
  {
    List<BundledReportDefinition> result = new ArrayList<BundledReportDefinition>();
    for (BundledReportDefinition definition : InMemoryStore.getInstance().getAll(BundledReportDefinition.class))
    {
      if (definition.getBundleId().equals(bundleId))
      {
        result.add(definition);
      }
    }
    return result;
  }
}
