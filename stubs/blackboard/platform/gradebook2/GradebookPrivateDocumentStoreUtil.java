package blackboard.platform.gradebook2;

import blackboard.data.course.Course;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's GradebookPrivateDocumentStoreUtil: the private content system folders
 * of the grade center, below /internal/courses/COURSE_ID/gradebook.
 */
public class GradebookPrivateDocumentStoreUtil
{
  /** @return the folder of the course for the path */
  public static String createPrivateFolder(Course course, String path)
  {
    return "/internal/courses/" + course.getCourseId() + "/gradebook" + path;
  }

  /** @return the path of an attempt's feedback or notes */
  public static String getAttemptFilePath(Id attemptId, Id stagedAttemptId, boolean notes)
  {
    return "/attempt/" + attemptKey(attemptId, stagedAttemptId) + kind(notes);
  }

  /** @return the path of a group attempt's feedback or notes */
  public static String getGroupAttemptFilePath(Id attemptId, Id stagedAttemptId, boolean notes)
  {
    return "/groupattempt/" + attemptKey(attemptId, stagedAttemptId) + kind(notes);
  }

  /** @return the path of an overridden grade's feedback or notes */
  public static String getOverrideGradeFilePath(Id gradeId, boolean notes)
  {
    return "/grade/" + gradeId.toExternalString() + kind(notes);
  }

  /** @return the path of a grade history entry's feedback or notes */
  public static String getGradeHistoryFilePath(Id gradeId, long historyTime, boolean notes)
  {
    return "/grade/" + gradeId.toExternalString() + "/history/" + historyTime + kind(notes);
  }

  private static String attemptKey(Id attemptId, Id stagedAttemptId)
  {
    return Id.isValid(stagedAttemptId) ? stagedAttemptId.toExternalString() : attemptId.toExternalString();
  }

  private static String kind(boolean notes)
  {
    return notes ? "/notes" : "/feedback";
  }
}
