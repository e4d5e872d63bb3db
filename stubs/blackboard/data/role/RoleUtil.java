package blackboard.data.role;

import blackboard.data.course.CourseMembership;

/**
 * Stand-in for the platform's RoleUtil: what course roles stand for.
 */
public class RoleUtil
{
  /** @return whether the role name is the student role */
  public static boolean isStudentRole(String role)
  {
    return CourseMembership.Role.STUDENT.name().equals(role);
  }

  /** @return whether the membership is a student's */
  public static boolean isStudentInCourse(CourseMembership membership)
  {
    return membership.getRole() == CourseMembership.Role.STUDENT;
  }
}
