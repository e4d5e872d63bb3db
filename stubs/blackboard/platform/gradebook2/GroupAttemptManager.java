package blackboard.platform.gradebook2;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's GroupAttemptManager: reads the group attempts in the store.
 */
public class GroupAttemptManager
{
  /** @return the stored group attempt of the id, or null when the store holds none */
  public GroupAttempt getGroupAttempt(Id id)
  {
    for (GroupAttempt attempt : InMemoryStore.getInstance().getAll(GroupAttempt.class))
    {
      if (attempt.getId().equals(id))
      {
        return attempt;
      }
    }
    return null;
  }
}
