package blackboard.persist;

/**
 * Stand-in for the platform's KeyNotFoundException: no stored object has the id asked for.
 */
public class KeyNotFoundException extends PersistenceException
{
  private static final long serialVersionUID = 1L;

  /** @param message what was not found */
  public KeyNotFoundException(String message)
  {
    super(message);
  }
}
