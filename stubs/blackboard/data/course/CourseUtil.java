package blackboard.data.course;

import blackboard.data.user.User;

/**
 * Stand-in for the platform's CourseUtil: course availability.
 */
public class CourseUtil
{
  /**
   * @param course the course
   * @param user the user asking, or null for the context's (the stand-in has no per-user
   *          availability)
   * @param checkRowStatus whether the course's record must be enabled (all stored courses are)
   * @return whether the course is switched on, whatever its dates
   */
  public static boolean isCourseAvailableIgnoringDuration(Course course, User user, boolean checkRowStatus)
  {
    return course.getIsAvailable();
  }
}
