package blackboard.persist.role;

import blackboard.data.role.PortalRole;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.List;

/**
 * Stand-in for the platform's PortalRoleDbLoader: reads the institution roles in the store.
 */
public class PortalRoleDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final PortalRoleDbLoader INSTANCE = new PortalRoleDbLoader();

    /** @return the loader */
    public static PortalRoleDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return every stored role, in the order stored */
  public List<PortalRole> loadAll() throws PersistenceException
  {
    return InMemoryStore.getInstance().getAll(PortalRole.class);
  }

  /**
   * @return the stored role of the id
   * @throws KeyNotFoundException when the store holds none
   */
  public PortalRole loadById(Id id) throws KeyNotFoundException, PersistenceException
  {
    PortalRole role = InMemoryStore.getInstance().get(PortalRole.class, id);
    if (role == null)
    {
      throw new KeyNotFoundException("No institution role " + id);
    }
    return role;
  }
}
