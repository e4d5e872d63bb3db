package blackboard.persist.metadata.service;

/**
 * Stand-in for the platform's EntityTypeNotFoundException: no entity type has the key asked for.
 */
public class EntityTypeNotFoundException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message the key not found */
  public EntityTypeNotFoundException(String message)
  {
    super(message);
  }
}
