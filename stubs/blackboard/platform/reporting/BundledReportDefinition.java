package blackboard.platform.reporting;

import blackboard.persist.Id;

import java.util.List;

/**
 * Stand-in for the platform's BundledReportDefinition: a report definition placed in a bundle, with
 * the parameter values chosen for it there.
 */
public class BundledReportDefinition
{
  private final Id _bundleId;
  private final Id _definitionId;
  private final List<ParameterValue> _parameters;

  /**
   * @param bundleId the bundle
   * @param definitionId the report definition
   * @param parameters the values chosen in the bundle, or null
   */
  public BundledReportDefinition(Id bundleId, Id definitionId, List<ParameterValue> parameters)
  {
    _bundleId = bundleId;
    _definitionId = definitionId;
    _parameters = parameters;
  }

  /** @return the bundle */
  public Id getBundleId()
  {
    return _bundleId;
  }

  /** @return the report definition */
  public Id getDefinitionId()
  {
    return _definitionId;
  }

  /** @return the values chosen in the bundle, or null */
  public List<ParameterValue> getParameters()
  {
    return _parameters;
  }

  private String _format;
  private Id _brandId;

  /** @return the format the report is given out in (see ReportProvider.Format#getReportFormat), or null */
  public String getFormat()
  {
    return _format;
  }

  /** @param format the format the report is given out in */
  public void setFormat(String format)
  {
    _format = format;
  }

  /** @return the brand the report is printed with, or null */
  public Id getBrandId()
  {
    return _brandId;
  }

  /** @param brandId the brand the report is printed with */
  public void setBrandId(Id brandId)
  {
    _brandId = brandId;
  }
}
