package blackboard.persist.metadata;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's PropertyAttributeDefinition: an attribute of an entity type: its
 * name, the entity type it belongs to, whether users may see it and whether it is secure (seen
 * only with the entity type's secure data entitlement).
 */
public class PropertyAttributeDefinition
{
  private final String _name;
  private final DataType _entityDataType;
  private final boolean _userVisible;
  private final boolean _secure;

  /**
   * @param name name of the attribute
   * @param entityDataType entity type it belongs to
   * @param userVisible whether users may see it
   * @param secure whether it needs the secure data entitlement
   */
  public PropertyAttributeDefinition(String name, DataType entityDataType, boolean userVisible, boolean secure)
  {
    _name = name;
    _entityDataType = entityDataType;
    _userVisible = userVisible;
    _secure = secure;
  }

  /** @return name of the attribute */
  public String getName()
  {
    return _name;
  }

  /** @return entity type it belongs to */
  public DataType getEntityDataType()
  {
    return _entityDataType;
  }

  /** @return whether users may see it */
  public boolean isUserVisible()
  {
    return _userVisible;
  }

  /** @return whether it needs the secure data entitlement */
  public boolean isSecure()
  {
    return _secure;
  }

  /** Kinds of value an attribute holds. */
  public enum ValueType
  {
    ShortString, MediumString, LongString, UnlimitedString, UniqueId, Boolean
  }

  private ValueType _valueType = ValueType.ShortString;
  private boolean _enumerated;

  /** @return the kind of value (a short string unless set) */
  public ValueType getValueType()
  {
    return _valueType;
  }

  /** @param valueType the kind of value */
  public void setValueType(ValueType valueType)
  {
    _valueType = valueType;
  }

  /** @return whether the value is one of a fixed set */
  public boolean isEnumerated()
  {
    return _enumerated;
  }

  /** @param enumerated whether the value is one of a fixed set */
  public void setEnumerated(boolean enumerated)
  {
    _enumerated = enumerated;
  }
}
