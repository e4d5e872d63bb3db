package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's CourseMembership: a user's enrolment in a course, stored under
 * "courseExternalId/userName".
 */
public class CourseMembership
{
  /** A member's role in a course. */
  public enum Role
  {
    /** A student. */
    STUDENT,
    /** A guest. */
    GUEST,
    /** An instructor. */
    INSTRUCTOR
  }

  private final Role _role;

  /** @param role the member's role */
  public CourseMembership(Role role)
  {
    _role = role;
  }

  /** @return the member's role */
  public Role getRole()
  {
    return _role;
  }

  /**
   * The kind of a course user id: the id of a membership, whose external form is its store key
   * "courseExternalId/userName".
   */
  public static final DataType DATA_TYPE = new DataType(CourseMembership.class);

  private boolean _isAvailable = true;
  private java.util.Calendar _lastAccessDate;

  /** @return whether the enrolment is switched on */
  public boolean getIsAvailable()
  {
    return _isAvailable;
  }

  /** @param isAvailable whether the enrolment is switched on */
  public void setIsAvailable(boolean isAvailable)
  {
    _isAvailable = isAvailable;
  }

  /** @return when the member last entered the course, or null */
  public java.util.Calendar getLastAccessDate()
  {
    return _lastAccessDate;
  }

  /** @param lastAccessDate when the member last entered the course */
  public void setLastAccessDate(java.util.Calendar lastAccessDate)
  {
    _lastAccessDate = lastAccessDate;
  }

  private Id _id = Id.UNSET_ID;

  /** @return the membership's id, or Id.UNSET_ID */
  public Id getId()
  {
    return _id;
  }

  /** @param id the membership's id */
  public void setId(Id id)
  {
    _id = id;
  }
}
