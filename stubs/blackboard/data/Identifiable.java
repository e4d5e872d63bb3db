package blackboard.data;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's Identifiable: an object with a stored id.
 */
public interface Identifiable
{
  /** @return the object's id */
  Id getId();
}
