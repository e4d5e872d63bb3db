package blackboard.base;

/**
 * Stand-in for the platform's NestedRuntimeException: an unchecked exception that carries the
 * exception it was raised for.
 */
public class NestedRuntimeException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public NestedRuntimeException(String message)
  {
    super(message);
  }

  /** @param cause why */
  public NestedRuntimeException(Throwable cause)
  {
    super(cause);
  }

  /**
   * @param message what failed
   * @param cause why
   */
  public NestedRuntimeException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
