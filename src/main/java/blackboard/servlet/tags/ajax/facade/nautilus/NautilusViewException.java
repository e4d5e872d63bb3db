package blackboard.servlet.tags.ajax.facade.nautilus;

/**
 * A notification view call failed; the message is for the user.
 */
public class NautilusViewException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message the message for the user */
  public NautilusViewException(String message)
  {
    super(message);
  }

  /**
   * @param message the message for the user
   * @param cause what failed
   */
  public NautilusViewException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
