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
