package blackboard.data.navigation;

/**
 * Stand-in for the platform's ToolSettingsException.
 */
public class ToolSettingsException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message why */
  public ToolSettingsException(String message)
  {
    super(message);
  }
}
