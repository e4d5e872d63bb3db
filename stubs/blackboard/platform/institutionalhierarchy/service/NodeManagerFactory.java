package blackboard.platform.institutionalhierarchy.service;

import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's NodeManagerFactory: hands out the manager of the institutional
 * hierarchy, whose nodes are those in the store.
 */
public class NodeManagerFactory
{
  private static final HierarchyManager HIERARCHY_MANAGER = new HierarchyManager();

  /** The manager of the institutional hierarchy. */
  public static class HierarchyManager
  {
    /** @return whether the hierarchy has nodes (any Node in the store) */
    public boolean isInstitutionalHierarchyAvailable()
    {
      return !InMemoryStore.getInstance().getAll(Node.class).isEmpty();
    }
  }

  /** @return the manager of the institutional hierarchy */
  public static HierarchyManager getHierarchyManager()
  {
    return HIERARCHY_MANAGER;
  }
}
