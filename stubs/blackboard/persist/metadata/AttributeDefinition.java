package blackboard.persist.metadata;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's AttributeDefinition: an attribute of an entity type (a property or
 * a relationship to other entities).
 */
public abstract class AttributeDefinition
{
  /** @return name of the attribute */
  public abstract String getName();

  /** @return entity type it belongs to */
  public abstract DataType getEntityDataType();

  /** @return whether it needs the secure data entitlement */
  public abstract boolean isSecure();

  /** @return whether the value is one of a fixed set */
  public abstract boolean isEnumerated();

  /** @return whether the attribute is kept outside the entity (never written from a form) */
  public abstract boolean isExternal();
}
