package blackboard.persist;

import blackboard.persist.navigation.NavigationApplicationDbLoader;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.platform.vxi.data.VirtualInstallation;

/**
 * Stand-in for the platform's BbPersistenceManager: hands out loaders by name. All installations
 * share the one store.
 */
public class BbPersistenceManager
{
  private static final BbPersistenceManager INSTANCE = new BbPersistenceManager();

  /** @return the persistence manager of the installation */
  public static BbPersistenceManager getInstance(VirtualInstallation vi)
  {
    return INSTANCE;
  }

  /**
   * @param name the loader's class name, e.g. "NavigationItemDbLoader"
   * @return the loader
   * @throws PersistenceException when the stand-in has no loader of that name
   */
  public Object getLoader(String name) throws PersistenceException
  {
    switch (name)
    {
      case "NavigationItemDbLoader":
        return NavigationItemDbLoader.Default.getInstance();
      case "NavigationApplicationDbLoader":
        return NavigationApplicationDbLoader.Default.getInstance();
      default:
        throw new PersistenceException("No loader " + name);
    }
  }
}
