package blackboard.persist;

/**
 * Stand-in for the platform's KeyNotFoundException: no stored object has the key asked for.
 */
public class KeyNotFoundException extends PersistenceException
{
  private static final long serialVersionUID = 1L;

  /** @param message the key that was not found */
  public KeyNotFoundException(String message)
  {
    super(message);
  }
}
