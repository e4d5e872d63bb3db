package blackboard.platform.plugin;

/**
 * Stand-in for the platform's PlugInManagerFactory.
 */
public class PlugInManagerFactory
{
  private static final PlugInManager INSTANCE = new PlugInManager();

  /** @return the manager */
  public static PlugInManager getInstance()
  {
    return INSTANCE;
  }
}
