package blackboard.persist.navigation;

/**
 * Stand-in for the platform's ToolSettingsManagerFactory.
 */
public class ToolSettingsManagerFactory
{
  private static final ToolSettingsManager INSTANCE = new ToolSettingsManager();

  /** @return the tool settings manager */
  public static ToolSettingsManager getInstance()
  {
    return INSTANCE;
  }
}
