package blackboard.persist;

/**
 * Stand-in for the platform's PersistenceException: a stored object could not be loaded or saved.
 */
public class PersistenceException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public PersistenceException(String message)
  {
    super(message);
  }
}
