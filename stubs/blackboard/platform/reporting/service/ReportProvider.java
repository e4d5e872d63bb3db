package blackboard.platform.reporting.service;

import blackboard.platform.reporting.ReportDefinition;

/**
 * Stand-in for the platform's ReportProvider: the engine that runs reports. The stand-in has no
 * report engine; its provider offers every format for every report.
 */
public class ReportProvider
{
  /** A format reports are given out in. */
  public enum Format
  {
    /** A PDF file. */
    PDF(true),
    /** A spreadsheet. */
    EXCEL(true),
    /** A word processor document. */
    WORD(true),
    /** A web page saved as a file. */
    HTML(true),
    /** The report viewer, shown live. */
    VIEWER(false);

    private final boolean _static;

    Format(boolean isStatic)
    {
      _static = isStatic;
    }

    /** @return whether the format is a file made once, which a bundle can hold */
    public boolean isStaticFormat()
    {
      return _static;
    }

    /** @return the name the format is stored under in a bundle */
    public String getReportFormat()
    {
      return name().toLowerCase();
    }
  }

  private final String _name;

  /** @param name the provider's name */
  public ReportProvider(String name)
  {
    _name = name;
  }

  /** @return the provider's name */
  public String getName()
  {
    return _name;
  }

  /** @return the formats the report can be given out in */
  public Format[] getSupportedFormats(ReportDefinition reportDef)
  {
    return Format.values();
  }
}
