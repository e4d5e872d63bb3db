package blackboard.persist.metadata.service;

/**
 * Stand-in for the platform's EntityTypeRegistryFactory.
 */
public class EntityTypeRegistryFactory
{
  private static final EntityTypeRegistry INSTANCE = new EntityTypeRegistry();

  /** @return the entity type registry */
  public static EntityTypeRegistry getInstance()
  {
    return INSTANCE;
  }
}
