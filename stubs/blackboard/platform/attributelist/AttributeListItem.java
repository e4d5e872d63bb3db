package blackboard.platform.attributelist;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's AttributeListItem: one row of an attribute list, its attribute
 * values by column name.
 */
public class AttributeListItem
{
  private final Map<String, Object> _values;

  /** @param values the row's values by column name */
  public AttributeListItem(Map<String, Object> values)
  {
    _values = new LinkedHashMap<String, Object>(values);
  }

  /** @return the value of the named column, or null */
  public Object getValue(String columnName)
  {
    return _values.get(columnName);
  }
}
