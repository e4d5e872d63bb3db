package blackboard.servlet.data;

/**
 * One option of a {@link Filter} select: the submitted name, the shown value and whether it is
 * selected. Two options are equal when their names are; they sort by shown value.
 */
public class FilterSelectOption implements Comparable<FilterSelectOption>
{
  private final String _name;
  private final String _value;
  private final boolean _selected;

  /**
   * @param name the value submitted with the form
   * @param value the text shown
   * @param selected whether the option comes out selected
   */
  public FilterSelectOption(String name, String value, boolean selected)
  {
    _name = name;
    _value = value;
    _selected = selected;
  }

  /** @return the value submitted with the form */
  public String getName()
  {
    return _name;
  }

  /** @return the text shown */
  public String getValue()
  {
    return _value;
  }

  /** @return whether the option is selected */
  public boolean isSelected()
  {
    return _selected;
  }

  /** Orders by shown text, ignoring case. */
  @Override
  public int compareTo(FilterSelectOption other)
  {
    return String.valueOf(_value).compareToIgnoreCase(String.valueOf(other._value));
  }

  /** Options are equal when their names are. */
  @Override
  public boolean equals(Object o)
  {
    return o instanceof FilterSelectOption && String.valueOf(_name).equals(String.valueOf(((FilterSelectOption)o)._name));
  }

  /** @return the hash of the name */
  @Override
  public int hashCode()
  {
    return String.valueOf(_name).hashCode();
  }
}
