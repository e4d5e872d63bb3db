package blackboard.servlet.data;

/**
 * An action offered under the lists of a multi-select widget: its label, the JavaScript function
 * called with the list's name and the form's name, and its value in the actions drop-down.
 */
public class MultiSelectActionBean
{
  private final String _label;
  private final String _javaScriptFunc;
  private final String _value;

  /**
   * @param label the label shown
   * @param javaScriptFunc the name of the JavaScript function the action calls
   * @param value the action's value in the drop-down, or null
   */
  public MultiSelectActionBean(String label, String javaScriptFunc, String value)
  {
    _label = label;
    _javaScriptFunc = javaScriptFunc;
    _value = value;
  }

  /**
   * @return the label shown
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * @return the name of the JavaScript function the action calls
   */
  public String getJavaScriptFunc()
  {
    return _javaScriptFunc;
  }

  /**
   * @return the action's value in the drop-down, or null
   */
  public String getValue()
  {
    return _value;
  }
}
