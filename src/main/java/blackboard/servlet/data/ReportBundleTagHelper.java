package blackboard.servlet.data;

import blackboard.platform.reporting.ReportDefinition;
import blackboard.platform.reporting.prompt.Prompt;

/**
 * The names of the form fields the report bundle tags write for each report definition: the
 * report's own check box, its options (format, brand) and its parameters with their choice type.
 */
public class ReportBundleTagHelper
{
  private ReportBundleTagHelper()
  {
  }

  /**
   * @param reportDef a report definition
   * @return the start of every field name of the report ("report_" and its id)
   */
  public static String getPrefix(ReportDefinition reportDef)
  {
    return "report_" + reportDef.getId().toExternalString();
  }

  /**
   * @param reportDef a report definition
   * @return the name of the field that puts the report in the bundle
   */
  public static String getKey(ReportDefinition reportDef)
  {
    return getPrefix(reportDef);
  }

  /**
   * @param reportDef a report definition
   * @return the name of the report's output format field
   */
  public static String getFormatKey(ReportDefinition reportDef)
  {
    return getPrefix(reportDef) + "_format";
  }

  /**
   * @param reportDef a report definition
   * @return the name of the report's brand field
   */
  public static String getBrandKey(ReportDefinition reportDef)
  {
    return getPrefix(reportDef) + "_brand";
  }

  /**
   * @param reportDef a report definition
   * @param paramName one of its parameters
   * @return the name of the parameter's value field
   */
  public static String getParamKey(ReportDefinition reportDef, String paramName)
  {
    return getPrefix(reportDef) + "_param_" + paramName;
  }

  /**
   * @param reportDef a report definition
   * @param prompt the prompt of one of its parameters
   * @return the name of the parameter's value field
   */
  public static String getParamKey(ReportDefinition reportDef, Prompt prompt)
  {
    return getParamKey(reportDef, prompt.getName());
  }

  /**
   * @param reportDef a report definition
   * @param prompt the prompt of one of its parameters
   * @return the name of the field that says how the parameter is chosen (all values, left to the
   *         runner, or one value)
   */
  public static String getParamTypeKey(ReportDefinition reportDef, Prompt prompt)
  {
    return getPrefix(reportDef) + "_paramtype_" + prompt.getName();
  }
}
