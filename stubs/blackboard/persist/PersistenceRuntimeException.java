package blackboard.persist;

/**
 * Stand-in for the platform's PersistenceRuntimeException: an unchecked failure to load or save.
 */
public class PersistenceRuntimeException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public PersistenceRuntimeException(String message)
  {
    super(message);
  }

  /** @param cause the failure */
  public PersistenceRuntimeException(Throwable cause)
  {
    super(cause);
  }
}
