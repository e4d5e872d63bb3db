package blackboard.data.course;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;

/**
 * Stand-in for the platform's CourseManager: reads the courses in the store.
 */
public class CourseManager
{
  /**
   * @return the stored course of the id
   * @throws KeyNotFoundException when the store holds none
   */
  public Course getCourse(Id courseId) throws PersistenceException
  {
    return CourseDbLoader.Default.getInstance().loadById(courseId);
  }
}
