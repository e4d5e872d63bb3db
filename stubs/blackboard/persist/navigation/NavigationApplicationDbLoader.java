package blackboard.persist.navigation;

import blackboard.data.navigation.NavigationApplication;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's NavigationApplicationDbLoader: the tools of the store.
 */
public class NavigationApplicationDbLoader
{
  /** Which tools to load. */
  public enum Filter
  {
    /** Every tool. */
    ALL,
    /** The tools extensions bring. */
    PLUGIN
  }

  /** The loader. */
  public static final class Default
  {
    private static final NavigationApplicationDbLoader INSTANCE = new NavigationApplicationDbLoader();

    /** @return the loader */
    public static NavigationApplicationDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return the tools the filter picks, in the order stored */
  public List<NavigationApplication> loadByFilter(Filter filter)
  {
    List<NavigationApplication> result = new ArrayList<NavigationApplication>();
    for (NavigationApplication app : InMemoryStore.getInstance().getAll(NavigationApplication.class))
    {
      if (filter == Filter.ALL || app.isPlugin())
      {
        result.add(app);
      }
    }
    return result;
  }

  /**
   * @return the tool stored under the handle
   * @throws blackboard.persist.KeyNotFoundException when the store holds none
   */
  public NavigationApplication loadByApplication(String application) throws blackboard.persist.KeyNotFoundException
  {
    NavigationApplication app = InMemoryStore.getInstance().get(NavigationApplication.class, application);
    if (app == null)
    {
      throw new blackboard.persist.KeyNotFoundException("No tool " + application);
    }
    return app;
  }
}
