package blackboard.platform.reporting;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's ReportDefinitionParameterValue: a parameter value meant for one report
 * definition.
 */
public class ReportDefinitionParameterValue extends ParameterValue
{
  private final Id _reportDefinitionId;

  /**
   * @param reportDefinitionId the definition the value is for
   * @param name the parameter's name
   * @param value its value
   */
  public ReportDefinitionParameterValue(Id reportDefinitionId, String name, Object value)
  {
    super(name, value);
    _reportDefinitionId = reportDefinitionId;
  }

  /** @return the definition the value is for */
  public Id getReportDefinitionId()
  {
    return _reportDefinitionId;
  }
}
