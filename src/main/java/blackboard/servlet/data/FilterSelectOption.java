package blackboard.servlet.data;

/**
 * One option of a filter drop-down: the name is the value sent back, the value is the text shown.
 * Options are equal when their names are, and sort by the text shown.
 */
public class FilterSelectOption implements Comparable<FilterSelectOption>
{
  private final String _name;
  private final String _value;
  private final boolean _selected;

  /**
   * @param name value sent back
   * @param value text shown
   * @param selected whether the option starts selected
   */
  public FilterSelectOption(String name, String value, boolean selected)
  {
    _name = name;
    _value = value;
    _selected = selected;
  }

  /**
   * @return value sent back
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @return text shown
   */
  public String getValue()
  {
    return _value;
  }

  /**
   * @return whether the option starts selected
   */
  public boolean isSelected()
  {
    return _selected;
  }

  @Override
  public int compareTo(FilterSelectOption other)
  {
    return String.valueOf(_value).compareTo(String.valueOf(other._value));
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof FilterSelectOption && String.valueOf(_name).equals(String.valueOf(((FilterSelectOption) o)._name));
  }

  @Override
  public int hashCode()
  {
    return String.valueOf(_name).hashCode();
  }
}
