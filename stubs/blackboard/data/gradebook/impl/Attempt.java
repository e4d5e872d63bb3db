package blackboard.data.gradebook.impl;

import blackboard.data.user.User;
import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.Date;

/**
 * Stand-in for the platform's Attempt: one user's attempt at a graded item, stored in the store
 * under its id.
 */
public class Attempt implements IAttempt
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Attempt.class);

  private final Id _id;
  private final User _user;
  private final Status _status;
  private final Date _attemptDate;

  /**
   * @param externalId the external form of the id
   * @param user the user who made the attempt
   * @param status where the attempt stands
   * @param attemptDate when it was made
   */
  public Attempt(String externalId, User user, Status status, Date attemptDate)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _user = user;
    _status = status;
    _attemptDate = attemptDate;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the user who made the attempt */
  public User getUser()
  {
    return _user;
  }

  /** @return where the attempt stands */
  @Override
  public Status getStatus()
  {
    return _status;
  }

  /** @return when it was made */
  public Date getAttemptDate()
  {
    return _attemptDate;
  }
}
