package blackboard.persist.metadata;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's RelationshipAttributeDefinition: an attribute naming the entities an
 * entity is related to.
 */
public class RelationshipAttributeDefinition extends AttributeDefinition
{
  private final String _name;
  private final DataType _entityDataType;
  private final Relationship<?, ?, ?> _relationship;

  /**
   * @param name name of the attribute
   * @param entityDataType entity type it belongs to
   * @param relationship the relationship
   */
  public RelationshipAttributeDefinition(String name, DataType entityDataType, Relationship<?, ?, ?> relationship)
  {
    _name = name;
    _entityDataType = entityDataType;
    _relationship = relationship;
  }

  /** @return the relationship */
  public Relationship<?, ?, ?> getRelationship()
  {
    return _relationship;
  }

  @Override
  public String getName()
  {
    return _name;
  }

  @Override
  public DataType getEntityDataType()
  {
    return _entityDataType;
  }

  @Override
  public boolean isSecure()
  {
    return false;
  }

  @Override
  public boolean isEnumerated()
  {
    return false;
  }

  @Override
  public boolean isExternal()
  {
    return false;
  }
}
