package blackboard.persist.rubric;

import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricAssociation;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;
import blackboard.persist.KeyNotFoundException;

/**
 * Stand-in for the platform's RubricDbLoader: reads the rubrics in the store.
 */
public class RubricDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final RubricDbLoader INSTANCE = new RubricDbLoader();

    /** @return the loader */
    public static RubricDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return the stored rubrics associated with the entity, in the order of their associations */
  public List<Rubric> loadAllRubricsByAssociatedItemId(Id entityId) throws PersistenceException
  {
    List<Rubric> result = new ArrayList<Rubric>();
    for (RubricAssociation association : RubricAssociationDbLoader.Default.getInstance()
        .loadAllByEntityObjectId(entityId))
    {
      Rubric rubric = InMemoryStore.getInstance().get(Rubric.class, association.getRubricId());
      if (rubric != null && !result.contains(rubric))
      {
        result.add(rubric);
      }
    }
    return result;
  }

  /**
   * @return the stored rubric of the id
   * @throws KeyNotFoundException when the store holds no rubric of the id
   */
  public Rubric loadById(Id id) throws KeyNotFoundException, PersistenceException
  {
    Rubric rubric = InMemoryStore.getInstance().get(Rubric.class, id);
    if (rubric == null)
    {
      throw new KeyNotFoundException("No rubric " + id);
    }
    return rubric;
  }
}
