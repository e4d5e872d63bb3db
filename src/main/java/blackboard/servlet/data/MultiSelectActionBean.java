package blackboard.servlet.data;

/**
 * An action offered under a two-list selector: its label, the JavaScript function it calls on the
 * selector and, for actions offered as options of a menu, the option value.
 */
public class MultiSelectActionBean
{
  private final String _label;
  private final String _javaScriptFunc;
  private final String _value;

  /**
   * @param label the text shown for the action
   * @param javaScriptFunc the name of the function called with the selector and form names
   * @param value the option value of the action, or null
   */
  public MultiSelectActionBean(String label, String javaScriptFunc, String value)
  {
    _label = label;
    _javaScriptFunc = javaScriptFunc;
    _value = value;
  }

  /** @return the text shown for the action */
  public String getLabel()
  {
    return _label;
  }

  /** @return the name of the function the action calls */
  public String getJavaScriptFunc()
  {
    return _javaScriptFunc;
  }

  /** @return the option value of the action, or null */
  public String getValue()
  {
    return _value;
  }
}
