package blackboard.persist.navigation;

import blackboard.data.navigation.CourseNavigationItem;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's CourseNavigationItemDbLoader: reads the courses' settings of
 * navigation items in the store.
 */
public class CourseNavigationItemDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final CourseNavigationItemDbLoader INSTANCE = new CourseNavigationItemDbLoader();

    /** @return the loader */
    public static Object getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @return the course's setting of the item
   * @throws KeyNotFoundException when the store holds none
   */
  public CourseNavigationItem loadByCourseIdAndInternalHandle(Id courseId, String handle)
    throws KeyNotFoundException, PersistenceException
  {
    CourseNavigationItem item = InMemoryStore.getInstance().get(CourseNavigationItem.class,
                                                                 CourseNavigationItem.key(courseId, handle));
    if (item == null)
    {
      throw new KeyNotFoundException("No navigation item " + handle + " in course " + courseId);
    }
    return item;
  }
}
