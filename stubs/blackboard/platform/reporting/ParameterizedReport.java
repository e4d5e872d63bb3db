package blackboard.platform.reporting;

import blackboard.platform.reporting.prompt.Prompt;

import java.util.List;

/**
 * Stand-in for the platform's ParameterizedReport: a report definition with its parameter values
 * and the prompts of the parameters.
 */
public class ParameterizedReport
{
  private final ReportParameters _parameters;
  private final List<Prompt> _prompts;

  /**
   * @param parameters the parameter values
   * @param prompts the prompts
   */
  public ParameterizedReport(ReportParameters parameters, List<Prompt> prompts)
  {
    _parameters = parameters;
    _prompts = prompts;
  }

  /** @return the parameter values */
  public ReportParameters getParameters()
  {
    return _parameters;
  }

  /** @return the prompts */
  public List<Prompt> getPrompts()
  {
    return _prompts;
  }
}
