package blackboard.servlet.data;

/**
 * One option of a two-list selector: the text shown, the value submitted and whether it starts
 * selected.
 */
public class MultiSelectBean
{
  private String _label;
  private String _value;
  private boolean _selected;

  /** @return the text shown for the option */
  public String getLabel()
  {
    return _label;
  }

  /** @param label the text shown for the option */
  public void setLabel(String label)
  {
    _label = label;
  }

  /** @return the value submitted for the option */
  public String getValue()
  {
    return _value;
  }

  /** @param value the value submitted for the option */
  public void setValue(String value)
  {
    _value = value;
  }

  /** @return whether the option starts selected */
  public boolean isSelected()
  {
    return _selected;
  }

  /** @param selected whether the option starts selected */
  public void setSelected(boolean selected)
  {
    _selected = selected;
  }
}
