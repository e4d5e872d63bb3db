package blackboard.platform.reporting;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's ReportBrandDefault: the brand a work context prints its reports with
 * unless another is chosen; put in the InMemoryStore under the work context's id.
 */
public class ReportBrandDefault
{
  private final Id _reportBrandId;

  /** @param reportBrandId the default brand */
  public ReportBrandDefault(Id reportBrandId)
  {
    _reportBrandId = reportBrandId;
  }

  /** @return the default brand */
  public Id getReportBrandId()
  {
    return _reportBrandId;
  }
}
