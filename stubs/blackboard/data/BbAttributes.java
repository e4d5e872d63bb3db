package blackboard.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's BbAttributes: the extended attributes of an entity, by name.
 */
public class BbAttributes
{
  private final Map<String, BbAttribute> _attributes = new LinkedHashMap<String, BbAttribute>();

  /**
   * @param name name of the attribute
   * @return the attribute, or null when the entity has none of that name
   */
  public BbAttribute getBbAttribute(String name)
  {
    return _attributes.get(name);
  }

  /**
   * @param name name of the attribute
   * @param value its value
   */
  public void setBbAttribute(String name, Object value)
  {
    _attributes.put(name, new BbAttribute(name, value));
  }
}
