package blackboard.persist.course;

import blackboard.data.course.Group;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's GroupDbLoader: reads the course groups in the store.
 */
public class GroupDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final GroupDbLoader INSTANCE = new GroupDbLoader();

    /** @return the loader */
    public static GroupDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @return the stored group of the id
   * @throws KeyNotFoundException when the store holds none
   */
  public Group loadById(Id id) throws KeyNotFoundException, PersistenceException
  {
    Group group = InMemoryStore.getInstance().get(Group.class, id);
    if (group == null)
    {
      throw new KeyNotFoundException("No group " + id);
    }
    return group;
  }

  /** @return the stored groups of the course, in the order stored */
  public List<Group> loadByCourseId(Id courseId) throws PersistenceException
  {
    List<Group> result = new ArrayList<Group>();
    for (Group group : InMemoryStore.getInstance().getAll(Group.class))
    {
      if (group.getCourseId().equals(courseId))
      {
        result.add(group);
      }
    }
    return result;
  }
}
