package blackboard.platform.forms;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms SelectCourse: a field for a course id attribute, shown and
 * submitted as the course's course id (courses as in the in-memory store).
 */
public class SelectCourse extends Field implements ILoadableId
{
  /** @param attribute the attribute the field edits */
  public SelectCourse(AttributeDefinition attribute)
  {
    super(attribute);
  }

  @Override
  public Object getLoadableId(String courseId) throws KeyNotFoundException
  {
    for (Course course : InMemoryStore.getInstance().getAll(Course.class))
    {
      if (courseId.equals(course.getCourseId()))
      {
        return course.getId();
      }
    }
    throw new KeyNotFoundException("No course " + courseId);
  }

  /** @return the course id of the stored course with the id, or null when there is none */
  @Override
  public String getViewableIdentifier(Id id)
  {
    for (Course course : InMemoryStore.getInstance().getAll(Course.class))
    {
      if (course.getId().equals(id))
      {
        return course.getCourseId();
      }
    }
    return null;
  }
}
