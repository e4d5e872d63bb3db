package blackboard.platform.rubric;

import blackboard.data.ValidationException;
import blackboard.data.rubric.RubricAssociation;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.persist.rubric.RubricAssociationDbLoader;

import java.util.List;

/**
 * Stand-in for the platform's RubricAssociationManager: keeps an entity's rubric associations in
 * the store.
 */
public class RubricAssociationManager
{
  private static final RubricAssociationManager INSTANCE = new RubricAssociationManager();

  private int _nextKey = 1;

  /** @return the manager */
  public static RubricAssociationManager getInstance()
  {
    return INSTANCE;
  }

  /**
   * Makes the given associations the entity's: an association of a rubric already used for the
   * entity replaces it, one of a new rubric is added, and a stored one whose rubric is no longer
   * given is removed.
   *
   * @param entityId the entity the rubrics are used for
   * @param associations the entity's associations
   * @param ackDeleteIds the stored associations with evaluations whose removal the user agreed to
   * @throws ValidationException when an association with evaluations would be removed without
   *           agreement; nothing is changed then
   */
  public synchronized void syncAssociations(Id entityId, List<RubricAssociation> associations, List<Id> ackDeleteIds)
    throws PersistenceException, ValidationException
  {
    InMemoryStore store = InMemoryStore.getInstance();
    List<RubricAssociation> stored = RubricAssociationDbLoader.Default.getInstance().loadAllByEntityObjectId(entityId);
    for (RubricAssociation old : stored)
    {
      if (findByRubric(associations, old.getRubricId()) == null && old.isWithEvaluations()
          && !ackDeleteIds.contains(old.getId()))
      {
        throw new ValidationException("Rubric association " + old.getId() + " has evaluations");
      }
    }
    for (RubricAssociation old : stored)
    {
      RubricAssociation replacement = findByRubric(associations, old.getRubricId());
      if (replacement == null)
      {
        store.remove(RubricAssociation.class, old.getId());
      }
      else
      {
        replacement.setId(old.getId());
        replacement.setWithEvaluations(old.isWithEvaluations());
      }
    }
    for (RubricAssociation association : associations)
    {
      association.setEntityObjectId(entityId);
      if (!Id.isValid(association.getId()))
      {
        association.setId(Id.generateId(RubricAssociation.DATA_TYPE, "_ra" + (_nextKey++) + "_1"));
      }
      store.put(RubricAssociation.class, association.getId(), association);
    }
  }

  private static RubricAssociation findByRubric(List<RubricAssociation> associations, Id rubricId)
  {
    for (RubricAssociation association : associations)
    {
      if (association.getRubricId().equals(rubricId))
      {
        return association;
      }
    }
    return null;
  }
}
