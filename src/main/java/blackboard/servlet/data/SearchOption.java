package blackboard.servlet.data;

/**
 * One option of a search bar select: its label, its submitted value and whether it is selected.
 */
public class SearchOption
{
  private final String _label;
  private final String _value;
  private final boolean _selected;

  /**
   * @param label the text shown
   * @param value the value submitted
   * @param selected whether the option comes out selected
   */
  public SearchOption(String label, String value, boolean selected)
  {
    _label = label;
    _value = value;
    _selected = selected;
  }

  /** @return the text shown */
  public String getLabel()
  {
    return _label;
  }

  /** @return the value submitted */
  public String getValue()
  {
    return _value;
  }

  /** @return whether the option is selected */
  public boolean isSelected()
  {
    return _selected;
  }
}
