package blackboard.platform.attributelist;

/**
 * Stand-in for the platform's AttributeListException: an attribute list cannot be loaded or shown.
 */
public class AttributeListException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public AttributeListException(String message)
  {
    super(message);
  }
}
