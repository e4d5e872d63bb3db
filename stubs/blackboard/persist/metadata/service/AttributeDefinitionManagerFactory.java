package blackboard.persist.metadata.service;

/**
 * Stand-in for the platform's AttributeDefinitionManagerFactory.
 */
public class AttributeDefinitionManagerFactory
{
  private static final AttributeDefinitionManager INSTANCE = new AttributeDefinitionManager();

  /** @return the attribute definition manager */
  public static AttributeDefinitionManager getInstance()
  {
    return INSTANCE;
  }
}
