package blackboard.platform.reporting.service;

import blackboard.platform.reporting.BundleParameters;
import blackboard.platform.reporting.ParameterizedReport;
import blackboard.platform.reporting.ReportDefinition;
import blackboard.platform.reporting.ReportParameters;
import blackboard.platform.reporting.prompt.Prompt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's ReportParameterizer: gives a report definition its parameter values.
 */
public class ReportParameterizer
{
  /**
   * @param definition the report definition
   * @param values the values chosen, by parameter name, or null
   * @return the report with every given value set and its prompts showing them, but for a choice
   *         (all values, deferred) stored in place of a value
   */
  public ParameterizedReport parameterize(ReportDefinition definition, Map<String, Object> values)
  {
    ReportParameters parameters = new ReportParameters();
    if (values != null)
    {
      for (Map.Entry<String, Object> value : values.entrySet())
      {
        parameters.setValue(value.getKey(), value.getValue());
      }
    }
    List<Prompt> prompts = new ArrayList<Prompt>();
    for (Prompt prompt : definition.getPrompts())
    {
      Object value = parameters.getValue(prompt.getName());
      prompts.add(BundleParameters.Type.fromValue(String.valueOf(value)) == null ? prompt.withValue(value) : prompt);
    }
    return new ParameterizedReport(parameters, prompts);
  }
}
