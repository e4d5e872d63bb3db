package blackboard.data;

/**
 * Stand-in for the platform's ValidationException: an object breaks a rule and cannot be saved.
 */
public class ValidationException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message the broken rule */
  public ValidationException(String message)
  {
    super(message);
  }
}
