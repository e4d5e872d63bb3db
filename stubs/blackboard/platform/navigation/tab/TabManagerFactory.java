package blackboard.platform.navigation.tab;

/**
 * Stand-in for the platform's TabManagerFactory.
 */
public class TabManagerFactory
{
  private static final TabManager INSTANCE = new TabManager();

  /** @return the tab manager */
  public static TabManager getInstance()
  {
    return INSTANCE;
  }
}
