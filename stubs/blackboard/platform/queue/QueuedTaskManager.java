package blackboard.platform.queue;

import blackboard.data.course.Course;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.queue.data.QueueTask;

/**
 * Stand-in for the platform's QueuedTaskManager: background jobs held in the store by course id.
 */
public class QueuedTaskManager
{
  /** @return the course's latest job, or null */
  public static QueueTask getLatestTaskByCourse(Course course)
  {
    return InMemoryStore.getInstance().get(QueueTask.class, course.getId());
  }
}
