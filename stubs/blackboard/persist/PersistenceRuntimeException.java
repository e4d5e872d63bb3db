package blackboard.persist;

/**
 * Stand-in for the platform's PersistenceRuntimeException: saving or loading failed, unchecked.
 */
public class PersistenceRuntimeException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public PersistenceRuntimeException(String message)
  {
    super(message);
  }
}
