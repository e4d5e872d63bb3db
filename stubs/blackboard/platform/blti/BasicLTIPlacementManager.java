package blackboard.platform.blti;

import blackboard.data.blti.BasicLTIPlacement;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's BasicLTIPlacementManager: reads placements from the store.
 */
public class BasicLTIPlacementManager
{
  /** The manager. */
  public static final class Factory
  {
    private static final BasicLTIPlacementManager INSTANCE = new BasicLTIPlacementManager();

    /** @return the manager */
    public static BasicLTIPlacementManager getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @return the placement of the content handle
   * @throws KeyNotFoundException when there is none
   */
  public BasicLTIPlacement loadByContentHandle(String handle) throws KeyNotFoundException
  {
    BasicLTIPlacement placement = InMemoryStore.getInstance().get(BasicLTIPlacement.class, handle);
    if (placement == null)
    {
      throw new KeyNotFoundException("No placement " + handle);
    }
    return placement;
  }
}
