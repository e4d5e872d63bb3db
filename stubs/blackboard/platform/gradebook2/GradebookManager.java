package blackboard.platform.gradebook2;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's grade manager: reads the grades in the store.
 */
public class GradebookManager
{
  /**
   * @param itemId the gradable item
   * @param includeDeleted whether grades of removed members count (the store holds none)
   * @return the item's grades
   */
  public List<GradeWithAttemptScore> getGradesForItem(Id itemId, boolean includeDeleted) throws PersistenceException
  {
    return getGradesForItem(itemId, includeDeleted, -1);
  }

  /**
   * @param itemId the gradable item
   * @param includeDeleted whether grades of removed members count (the store holds none)
   * @param sinceVersion only grades with a higher version are returned
   * @return the item's grades changed after the version
   */
  public List<GradeWithAttemptScore> getGradesForItem(Id itemId, boolean includeDeleted, long sinceVersion)
    throws PersistenceException
  {
    List<GradeWithAttemptScore> result = new ArrayList<GradeWithAttemptScore>();
    for (GradeWithAttemptScore grade : InMemoryStore.getInstance().getAll(GradeWithAttemptScore.class))
    {
      if (grade.getGradableItemId().equals(itemId) && grade.getVersion() > sinceVersion)
      {
        result.add(grade);
      }
    }
    return result;
  }
}
