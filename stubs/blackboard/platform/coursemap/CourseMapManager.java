package blackboard.platform.coursemap;

import blackboard.persist.Id;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's CourseMapManager: keeps which courses' maps (the course menu's tree)
 * were dropped from the cache, so they are built afresh on next use.
 */
public class CourseMapManager
{
  private final Set<Id> _invalidated = ConcurrentHashMap.newKeySet();

  /** Drops the cached map of the course. */
  public void invalidateCache(Id courseId)
  {
    _invalidated.add(courseId);
  }
}
