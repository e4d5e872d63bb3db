package blackboard.servlet.data;

/**
 * One option of a date or time select list: the text shown, the value sent back and whether it is
 * the chosen one.
 */
public class LabelValueBean
{
  private final String _label;
  private final String _value;
  private final boolean _isSelected;

  /**
   * @param label text shown
   * @param value value sent back
   * @param isSelected whether this option is the chosen one
   */
  public LabelValueBean(String label, String value, boolean isSelected)
  {
    _label = label;
    _value = value;
    _isSelected = isSelected;
  }

  /**
   * @return text shown
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * @return value sent back
   */
  public String getValue()
  {
    return _value;
  }

  /**
   * @return whether this option is the chosen one
   */
  public boolean getIsSelected()
  {
    return _isSelected;
  }
}
