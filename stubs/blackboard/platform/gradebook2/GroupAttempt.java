package blackboard.platform.gradebook2;

import blackboard.data.course.Group;
import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's GroupAttempt: a course group's attempt at a graded item, stored in
 * the store under its id.
 */
public class GroupAttempt
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(GroupAttempt.class);

  private final Id _id;
  private final Group _group;
  private final AttemptStatus _status;

  /**
   * @param externalId the external form of the id
   * @param group the group that made the attempt
   * @param status where the attempt stands
   */
  public GroupAttempt(String externalId, Group group, AttemptStatus status)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _group = group;
    _status = status;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the group that made the attempt */
  public Group getGroup()
  {
    return _group;
  }

  /** @return where the attempt stands */
  public AttemptStatus getStatus()
  {
    return _status;
  }
}
