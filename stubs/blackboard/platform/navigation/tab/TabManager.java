package blackboard.platform.navigation.tab;

import blackboard.data.navigation.Tab;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.security.SecurityUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's TabManager: portal tabs held in the store by id.
 */
public class TabManager
{
  /** @return the tab with the id */
  public Tab loadById(Id id) throws PersistenceException
  {
    Tab tab = InMemoryStore.getInstance().get(Tab.class, id);
    if (tab == null)
    {
      throw new PersistenceException("Not found: " + id);
    }
    return tab;
  }

  /** The entitlement that opens the system administration tab. */
  public static final String ADMIN_TAB_ENTITLEMENT = "system.admin.VIEW";

  /**
   * @return the tabs of the store the user may open: all, but the administration tab (external
   *         reference "admin") only for the current user holding {@link #ADMIN_TAB_ENTITLEMENT}
   */
  public List<Tab> loadAvailableTabsForUser(Id userId)
  {
    Context ctx = ContextManagerFactory.getInstance().getContext();
    boolean admin = userId.equals(ctx.getUserId()) && SecurityUtil.userHasEntitlement(ADMIN_TAB_ENTITLEMENT);
    List<Tab> result = new ArrayList<Tab>();
    for (Tab tab : InMemoryStore.getInstance().getAll(Tab.class))
    {
      if (admin || !Tab.TabType.admin.name().equals(tab.getExtRef()))
      {
        result.add(tab);
      }
    }
    return result;
  }
}
