package blackboard.platform.course;

import blackboard.base.IFactory;
import blackboard.base.SingletonFactory;
import blackboard.data.course.CourseTheme;
import blackboard.persist.impl.InMemoryStore;

import java.util.List;
import blackboard.data.course.Course;

/**
 * Stand-in for the platform's CourseThemeManager: the course themes held in the store.
 */
public class CourseThemeManager
{
  /** The manager. */
  public static final IFactory<CourseThemeManager> Factory = SingletonFactory.getFactory(CourseThemeManager.class);

  /** @return every theme, in a new list */
  public List<CourseTheme> loadAll()
  {
    return InMemoryStore.getInstance().getAll(CourseTheme.class);
  }

  /** @return the theme put in the store for the course (keyed by its external id), or null */
  public CourseTheme getThemeForCourse(Course course)
  {
    return InMemoryStore.getInstance().get(CourseTheme.class, course.getId().toExternalString());
  }
}
