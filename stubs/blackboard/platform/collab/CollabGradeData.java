package blackboard.platform.collab;

import blackboard.base.FormattedText;
import blackboard.persist.Id;
import blackboard.platform.gradebook2.AttemptDetail;
import blackboard.platform.gradebook2.GradeDetail;

import java.text.NumberFormat;

/**
 * Stand-in for the platform's CollabGradeData: one user's grade for a blog, journal or wiki. The
 * grade comes from the overriding manual grade if there is one, else from the group's attempt,
 * unless the user has an attempt of their own, which then overrides the group's.
 */
public class CollabGradeData
{
  private final CollabObject _collabObject;
  private final Id _courseUserId;
  private final String _courseUserName;
  private final Id _groupAttemptId;
  private final AttemptDetail _attempt;
  private final AttemptDetail _groupAttempt;
  private final GradeDetail _gradeDetail;
  private final double _possiblePoints;

  /**
   * @param collabObject what is graded
   * @param courseUserId the course membership id of the user
   * @param courseUserName the user's name
   * @param groupAttemptId the id of the group's attempt, or null outside groups
   * @param attempt the user's own attempt, or null
   * @param groupAttempt the group's attempt, or null
   * @param gradeDetail the user's grade, or null
   * @param possiblePoints the points possible
   */
  public CollabGradeData(CollabObject collabObject, Id courseUserId, String courseUserName, Id groupAttemptId,
                         AttemptDetail attempt, AttemptDetail groupAttempt, GradeDetail gradeDetail, double possiblePoints)
  {
    _collabObject = collabObject;
    _courseUserId = courseUserId;
    _courseUserName = courseUserName;
    _groupAttemptId = groupAttemptId;
    _attempt = attempt;
    _groupAttempt = groupAttempt;
    _gradeDetail = gradeDetail;
    _possiblePoints = possiblePoints;
  }

  /** @param other the grade to copy */
  public CollabGradeData(CollabGradeData other)
  {
    this(other._collabObject, other._courseUserId, other._courseUserName, other._groupAttemptId, other._attempt,
         other._groupAttempt, other._gradeDetail, other._possiblePoints);
  }

  /** @return the course membership id of the user */
  public Id getCourseUserId()
  {
    return _courseUserId;
  }

  /** @return the user's name */
  public String getCourseUserName()
  {
    return _courseUserName;
  }

  /** @return the id of the group's attempt, or null */
  public Id getGroupAttemptId()
  {
    return _groupAttemptId;
  }

  /** @return the id of the user's own attempt, or null */
  public Id getAttemptId()
  {
    return _attempt == null ? null : _attempt.getId();
  }

  /** @return the id of the user's grade, or null */
  public Id getGradeDetailId()
  {
    return _gradeDetail == null ? null : _gradeDetail.getId();
  }

  /** @return whether a manual grade overrides the attempts */
  public boolean isGradeOverridden()
  {
    return _gradeDetail != null && _gradeDetail.getManualGrade() != null;
  }

  /** @return whether the user's own attempt overrides the group's */
  public boolean isGroupGradeOverride()
  {
    return Id.isValid(_groupAttemptId) && _attempt != null;
  }

  /** @return the points possible */
  public Double getPossiblePoints()
  {
    return _possiblePoints;
  }

  /** @return the grade shown: the manual grade, or the score of the attempt that counts; null when none */
  public String getGrade()
  {
    if (isGradeOverridden())
    {
      return _gradeDetail.getManualGrade();
    }
    AttemptDetail attempt = getCountingAttempt();
    return attempt == null || attempt.getScore() == null ? null : NumberFormat.getInstance().format(attempt.getScore());
  }

  /** @return the feedback to the user of the grade that counts, or null */
  public FormattedText getFeedbackComment()
  {
    if (isGradeOverridden())
    {
      return _gradeDetail.getFeedbackToUser();
    }
    AttemptDetail attempt = getCountingAttempt();
    return attempt == null ? null : attempt.getFeedbackToUser();
  }

  /** @return the grader's notes of the grade that counts, or null */
  public FormattedText getGradingNotes()
  {
    if (isGradeOverridden())
    {
      return _gradeDetail.getInstructorNotes();
    }
    AttemptDetail attempt = getCountingAttempt();
    return attempt == null ? null : attempt.getInstructorNotes();
  }

  private AttemptDetail getCountingAttempt()
  {
    return Id.isValid(_groupAttemptId) && !isGroupGradeOverride() ? _groupAttempt : _attempt;
  }
}
