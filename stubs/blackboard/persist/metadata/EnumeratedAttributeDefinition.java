package blackboard.persist.metadata;

import blackboard.persist.DataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's EnumeratedAttributeDefinition: a property whose value is one of a
 * fixed set, each with a label and an external string (as submitted by a form).
 */
public class EnumeratedAttributeDefinition extends PropertyAttributeDefinition
{
  private final List<EnumeratedValue> _values = new ArrayList<EnumeratedValue>();

  /**
   * @param name name of the attribute
   * @param entityDataType entity type it belongs to
   */
  public EnumeratedAttributeDefinition(String name, DataType entityDataType)
  {
    super(name, entityDataType, true, false);
    setEnumerated(true);
  }

  /**
   * Adds a value to the set.
   *
   * @param enumValue the value
   * @param externalString its external form
   * @param label its label
   */
  public void addValue(Object enumValue, String externalString, String label)
  {
    _values.add(new EnumeratedValue(enumValue, externalString, label));
  }

  /** @return the values of the set, in order */
  public List<EnumeratedValue> getEnumeratedValues()
  {
    return _values;
  }

  /**
   * @param value a value
   * @return its entry in the set, or null
   */
  public EnumeratedValue fromEnumValue(Object value)
  {
    for (EnumeratedValue v : _values)
    {
      if (v.getEnumValue().equals(value))
      {
        return v;
      }
    }
    return null;
  }

  /**
   * @param externalString an external form
   * @return its entry in the set, or null
   */
  public EnumeratedValue fromExternalString(String externalString)
  {
    for (EnumeratedValue v : _values)
    {
      if (v.getExternalString().equals(externalString))
      {
        return v;
      }
    }
    return null;
  }

  /** One value of the set. */
  public static class EnumeratedValue
  {
    private final Object _enumValue;
    private final String _externalString;
    private final String _label;

    EnumeratedValue(Object enumValue, String externalString, String label)
    {
      _enumValue = enumValue;
      _externalString = externalString;
      _label = label;
    }

    /** @return the value */
    public Object getEnumValue()
    {
      return _enumValue;
    }

    /** @return its external form */
    public String getExternalString()
    {
      return _externalString;
    }

    /** @return its label */
    public String getLabel()
    {
      return _label;
    }
  }
}
