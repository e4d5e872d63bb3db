package blackboard.servlet.data.ngui;

/**
 * One filter offered beside a search result list: a choice the user can turn on to narrow the
 * results, sent to the page under its name and value when the filter form is submitted.
 */
public class SearchResultFilter
{
  private final String _name;
  private final String _value;
  private final String _label;
  private final boolean _selected;

  /**
   * @param name the form field name of the filter
   * @param value the value sent when the filter is on
   * @param label the text shown to the user
   * @param selected whether the filter is on for the results shown
   */
  public SearchResultFilter(String name, String value, String label, boolean selected)
  {
    _name = name;
    _value = value;
    _label = label;
    _selected = selected;
  }

  /** @return the form field name of the filter */
  public String getName()
  {
    return _name;
  }

  /** @return the value sent when the filter is on */
  public String getValue()
  {
    return _value;
  }

  /** @return the text shown to the user */
  public String getLabel()
  {
    return _label;
  }

  /** @return whether the filter is on for the results shown */
  public boolean isSelected()
  {
    return _selected;
  }
}
