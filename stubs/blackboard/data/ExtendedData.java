package blackboard.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's ExtendedData: extra named values of a stored object.
 */
public class ExtendedData
{
  private final Map<String, String> _values = new HashMap<String, String>();

  /** @return the value of the name, or null */
  public String getValue(String name)
  {
    return _values.get(name);
  }

  /** Sets the value of the name. */
  public void setValue(String name, String value)
  {
    _values.put(name, value);
  }
}
