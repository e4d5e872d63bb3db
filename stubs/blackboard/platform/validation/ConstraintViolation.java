package blackboard.platform.validation;

/**
 * Stand-in for the platform's ConstraintViolation: a broken validation rule, as a bundle key and
 * its arguments.
 */
public class ConstraintViolation
{
  private final String _message;
  private final Object[] _messageParams;

  /**
   * @param message the bundle key of the message
   * @param messageParams the message's arguments
   */
  public ConstraintViolation(String message, Object... messageParams)
  {
    _message = message;
    _messageParams = messageParams;
  }

  /** @return the bundle key of the message */
  public String getMessage()
  {
    return _message;
  }

  /** @return the message's arguments */
  public Object[] getMessageParams()
  {
    return _messageParams;
  }
}
