package blackboard.persist.course;

import blackboard.data.course.CourseCourse;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's CourseCourseDbLoader: reads the store.
 */
public class CourseCourseDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final CourseCourseDbLoader INSTANCE = new CourseCourseDbLoader();

    /** @return the loader */
    public static CourseCourseDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return the parent link of a child course, by the child course's id */
  public CourseCourse loadParent(Id id) throws PersistenceException
  {
    CourseCourse result = InMemoryStore.getInstance().get(CourseCourse.class, id);
    if (result == null)
    {
      throw new PersistenceException("Not found: " + id);
    }
    return result;
  }
}
