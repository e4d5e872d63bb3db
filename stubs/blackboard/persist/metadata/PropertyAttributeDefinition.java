package blackboard.persist.metadata;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's PropertyAttributeDefinition: an attribute of an entity type: its
 * name, the entity type it belongs to, whether users may see it and whether it is secure (seen
 * only with the entity type's secure data entitlement).
 */
public class PropertyAttributeDefinition extends AttributeDefinition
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
    ShortString, MediumString, LongString, UnlimitedString, UniqueId, Boolean,
    Enum, FormattedText, Float, Integer, Long, Date, Time, DateTime, Id, LoadableUserId, LoadableCourseId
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
  private boolean _external;

  /** @return whether the attribute is kept outside the entity (never written from a form) */
  @Override
  public boolean isExternal()
  {
    return _external;
  }

  /** @param external whether the attribute is kept outside the entity */
  public void setExternal(boolean external)
  {
    _external = external;
  }

  /**
   * @param entity an entity
   * @return the value of this attribute: its bean property of the attribute's name, else its
   *         extended attribute ({@link blackboard.data.BbObject}) of that name, else null
   */
  public Object getValue(Object entity)
  {
    java.lang.reflect.Method getter = findAccessor(entity.getClass(), "get", 0);
    if (getter == null)
    {
      getter = findAccessor(entity.getClass(), "is", 0);
    }
    if (getter != null)
    {
      try
      {
        return getter.invoke(entity);
      }
      catch (ReflectiveOperationException e)
      {
        throw new IllegalStateException("Cannot read " + _name, e);
      }
    }
    if (entity instanceof blackboard.data.BbObject)
    {
      blackboard.data.BbAttribute attribute = ((blackboard.data.BbObject) entity).getBbAttributes().getBbAttribute(_name);
      return attribute == null ? null : attribute.getValue();
    }
    return null;
  }

  /**
   * Sets the value of this attribute: through the entity's bean property of the attribute's name,
   * else as its extended attribute ({@link blackboard.data.BbObject}).
   *
   * @param entity an entity
   * @param value the value
   * @throws IllegalArgumentException when the entity has neither
   */
  public void setValue(Object entity, Object value)
  {
    java.lang.reflect.Method setter = findAccessor(entity.getClass(), "set", 1);
    if (setter != null)
    {
      try
      {
        setter.invoke(entity, value);
        return;
      }
      catch (ReflectiveOperationException e)
      {
        throw new IllegalStateException("Cannot write " + _name, e);
      }
    }
    if (entity instanceof blackboard.data.BbObject)
    {
      ((blackboard.data.BbObject) entity).getBbAttributes().setBbAttribute(_name, value);
      return;
    }
    throw new IllegalArgumentException("No property " + _name + " in " + entity.getClass().getName());
  }

  private java.lang.reflect.Method findAccessor(Class<?> type, String prefix, int parameterCount)
  {
    String methodName = prefix + Character.toUpperCase(_name.charAt(0)) + _name.substring(1);
    for (java.lang.reflect.Method m : type.getMethods())
    {
      if (m.getName().equals(methodName) && m.getParameterCount() == parameterCount)
      {
        return m;
      }
    }
    return null;
  }
}
