package blackboard.servlet.data;

/**
 * One choice of a search bar's lists (what to search by, or how to match): the label shown, the
 * value sent and whether it is the chosen one.
 */
public class SearchOption
{
  private final String _label;
  private final String _value;
  private final boolean _selected;

  /**
   * @param label text shown
   * @param value value sent with the search
   * @param selected whether it is the chosen one
   */
  public SearchOption(String label, String value, boolean selected)
  {
    _label = label;
    _value = value;
    _selected = selected;
  }

  /**
   * @return text shown
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * @return value sent with the search
   */
  public String getValue()
  {
    return _value;
  }

  /**
   * @return whether it is the chosen one
   */
  public boolean isSelected()
  {
    return _selected;
  }
}
