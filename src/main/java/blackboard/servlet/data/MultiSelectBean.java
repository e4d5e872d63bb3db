package blackboard.servlet.data;

/**
 * One entry of a multi-select list: the label shown, the value submitted, and whether it starts
 * selected.
 */
public class MultiSelectBean
{
  private String _label;
  private String _value;
  private boolean _selected;

  /**
   * @return the label shown
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * @param label the label shown
   */
  public void setLabel(String label)
  {
    _label = label;
  }

  /**
   * @return the value submitted
   */
  public String getValue()
  {
    return _value;
  }

  /**
   * @param value the value submitted
   */
  public void setValue(String value)
  {
    _value = value;
  }

  /**
   * @return whether the entry starts selected
   */
  public boolean isSelected()
  {
    return _selected;
  }

  /**
   * @param selected whether the entry starts selected
   */
  public void setSelected(boolean selected)
  {
    _selected = selected;
  }
}
