package blackboard.servlet.data.ngui;

/**
 * One column of a drawer's item table: its name, its header label, and whether the label is only
 * read out to screen readers instead of being shown.
 */
public class DrawerColumn
{
  private final String _name;
  private final String _label;
  private final boolean _accessibilityLabelOnly;

  /**
   * @param name the column name
   * @param label the column header label
   * @param accessibilityLabelOnly true to keep the label for screen readers only
   */
  public DrawerColumn(String name, String label, boolean accessibilityLabelOnly)
  {
    _name = name;
    _label = label;
    _accessibilityLabelOnly = accessibilityLabelOnly;
  }

  /**
   * @return the column name
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @return the column header label
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * @return true when the label is for screen readers only
   */
  public boolean isAccessibilityLabelOnly()
  {
    return _accessibilityLabelOnly;
  }
}
