package blackboard.persist.metadata.service;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's EntityTypeRegistry: the key of an entity type is the simple name of
 * its class, in lower case.
 */
public class EntityTypeRegistry
{
  /** @return the key of the entity type */
  public String getKey(DataType type)
  {
    return type.getDataClass().getSimpleName().toLowerCase();
  }
}
