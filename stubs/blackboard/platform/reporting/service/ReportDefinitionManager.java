package blackboard.platform.reporting.service;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.reporting.ReportDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's ReportDefinitionManager: the report definitions of the InMemoryStore.
 */
public class ReportDefinitionManager
{
  /**
   * @param type a type of report
   * @param workCtxId the work context (every stored definition is available in every context)
   * @return the stored definitions of that type
   */
  public List<ReportDefinition> loadAvailable(String type, Id workCtxId)
  {
    List<ReportDefinition> result = new ArrayList<ReportDefinition>();
    for (ReportDefinition definition : InMemoryStore.getInstance().getAll(ReportDefinition.class))
    {
      if (definition.getType().equals(type))
      {
        result.add(definition);
      }
    }
    return result;
  }
}
