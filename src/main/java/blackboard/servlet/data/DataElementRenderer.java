package blackboard.servlet.data;

/**
 * The parts the classic form renderers share for a data element's label.
 */
public class DataElementRenderer
{
  private DataElementRenderer()
  {
  }

  /**
   * Adds the required-field marker before a label when the field is required.
   *
   * @param buffer the label being built
   * @param isRequired whether the field must be filled in
   */
  public static void addRequiredSymbolToBuffer(StringBuilder buffer, boolean isRequired)
  {
    if (isRequired)
    {
      buffer.append("<span class=\"req\" title=\"Required\">*</span> ");
    }
  }
}
