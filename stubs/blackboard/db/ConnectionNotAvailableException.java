package blackboard.db;

/**
 * Stand-in for the platform's ConnectionNotAvailableException.
 */
public class ConnectionNotAvailableException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message why */
  public ConnectionNotAvailableException(String message)
  {
    super(message);
  }
}
