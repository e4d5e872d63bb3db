package blackboard.persist.course;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's CourseDbLoader: reads the store.
 */
public class CourseDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final CourseDbLoader INSTANCE = new CourseDbLoader();

    /** @return the loader */
    public static CourseDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return a course by id */
  public Course loadById(Id id) throws PersistenceException
  {
    Course result = InMemoryStore.getInstance().get(Course.class, id);
    if (result == null)
    {
      throw new PersistenceException("Not found: " + id);
    }
    return result;
  }

  /** @return the course whose course id (not the stored id) is given */
  public Course loadByCourseId(String courseId) throws PersistenceException
  {
    for (Course course : InMemoryStore.getInstance().getAll(Course.class))
    {
      if (courseId != null && courseId.equals(course.getCourseId()))
      {
        return course;
      }
    }
    throw new PersistenceException("No course with course id: " + courseId);
  }

  /**
   * @return the system course: the course whose course id is "SYSTEM"; the platform always has one,
   *         so with none in the store, a system course of its own (not stored)
   */
  public Course loadSystemCourse() throws PersistenceException
  {
    try
    {
      return loadByCourseId("SYSTEM");
    }
    catch (PersistenceException e)
    {
      Course system = new Course("_1_1", "SYSTEM");
      system.setCourseId("SYSTEM");
      system.setServiceLevelType(Course.ServiceLevel.SYSTEM);
      return system;
    }
  }
}
