package blackboard.servlet.data;

/**
 * One choice of the locale picker: the locale's name shown, its locale code as the value (empty
 * for the default locale), whether it is the chosen one, and whether it is the last choice.
 */
public class LocalePickerOption
{
  private final boolean _selected;
  private final String _text;
  private final String _value;
  private boolean _lastOption;

  /**
   * @param selected whether this locale is the chosen one
   * @param text name shown
   * @param value locale code sent back
   */
  public LocalePickerOption(boolean selected, String text, String value)
  {
    _selected = selected;
    _text = text;
    _value = value;
  }

  /**
   * @return whether this locale is the chosen one
   */
  public boolean isSelected()
  {
    return _selected;
  }

  /**
   * @return name shown
   */
  public String getText()
  {
    return _text;
  }

  /**
   * @return locale code sent back
   */
  public String getValue()
  {
    return _value;
  }

  /**
   * @return whether this is the last choice of the list
   */
  public boolean isLastOption()
  {
    return _lastOption;
  }

  /**
   * @param lastOption whether this is the last choice of the list
   */
  public void setLastOption(boolean lastOption)
  {
    _lastOption = lastOption;
  }
}
