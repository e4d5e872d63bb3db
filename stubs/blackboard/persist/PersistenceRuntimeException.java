package blackboard.persist;

/**
 * Stand-in for the platform's PersistenceRuntimeException: a persistence failure passed on
 * unchecked.
 */
public class PersistenceRuntimeException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /** @param cause the failure */
  public PersistenceRuntimeException(Throwable cause)
  {
    super(cause);
  }
}
