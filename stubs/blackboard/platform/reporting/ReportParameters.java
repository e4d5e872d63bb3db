package blackboard.platform.reporting;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's ReportParameters: the values of a report's parameters, by name (an
 * iteration gives the names).
 */
public class ReportParameters implements Iterable<String>
{
  private final Map<String, Object> _values = new LinkedHashMap<String, Object>();

  /** Sets a parameter's value. */
  public void setValue(String name, Object value)
  {
    _values.put(name, value);
  }

  /** @return the parameter's value, or null */
  public Object getValue(String name)
  {
    return _values.get(name);
  }

  /** @return the number of parameters */
  public int size()
  {
    return _values.size();
  }

  @Override
  public Iterator<String> iterator()
  {
    return _values.keySet().iterator();
  }
}
