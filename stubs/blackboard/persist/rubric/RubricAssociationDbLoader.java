package blackboard.persist.rubric;

import blackboard.data.rubric.RubricAssociation;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's RubricAssociationDbLoader: reads the rubric associations in the
 * store.
 */
public class RubricAssociationDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final RubricAssociationDbLoader INSTANCE = new RubricAssociationDbLoader();

    /** @return the loader */
    public static RubricAssociationDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return the associations of the entity, in the order stored */
  public List<RubricAssociation> loadAllByEntityObjectId(Id entityId) throws PersistenceException
  {
    List<RubricAssociation> result = new ArrayList<RubricAssociation>();
    for (RubricAssociation association : InMemoryStore.getInstance().getAll(RubricAssociation.class))
    {
      if (association.getEntityObjectId().equals(entityId))
      {
        result.add(association);
      }
    }
    return result;
  }
}
