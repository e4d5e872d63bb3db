package blackboard.servlet;

/**
 * Thrown when the content a page shows is not available to the user (hidden, outside its dates, or
 * gone); the error receipt shows it under the "unavailable" title with its own message, or the
 * default one when it has none.
 */
public class ContentUnavailableException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /**
   * @param message why the content is not available, or null for the default message
   */
  public ContentUnavailableException(String message)
  {
    super(message);
  }
}
