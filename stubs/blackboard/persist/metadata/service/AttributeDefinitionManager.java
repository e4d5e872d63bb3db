package blackboard.persist.metadata.service;

import blackboard.persist.DataType;
import blackboard.persist.metadata.PropertyAttributeDefinition;

/**
 * Stand-in for the platform's AttributeDefinitionManager: the property definitions of an entity
 * type, read from the bean properties of its class.
 */
public class AttributeDefinitionManager
{
  /**
   * @param type an entity type
   * @param name name of a property
   * @return the definition of the property
   * @throws IllegalArgumentException when the entity class has no such property
   */
  public PropertyAttributeDefinition getPropertyDefinition(DataType type, String name)
  {
    String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    try
    {
      type.getDataClass().getMethod(getter);
    }
    catch (NoSuchMethodException e)
    {
      throw new IllegalArgumentException("No property " + name + " in " + type.getDataClass().getName(), e);
    }
    return new PropertyAttributeDefinition(name, type, true, false);
  }
}
