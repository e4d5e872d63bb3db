package blackboard.platform.gradebook2;

import blackboard.base.FormattedText;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's GradeDetail: a user's grade in a grade center column; a manual
 * grade, when set, overrides the grade of the attempts, with its own feedback and notes.
 */
public class GradeDetail
{
  private final Id _id;
  private final String _manualGrade;
  private final FormattedText _feedbackToUser;
  private final FormattedText _instructorNotes;

  /**
   * @param id the grade's id
   * @param manualGrade the overriding grade, or null when the attempts give the grade
   * @param feedbackToUser the feedback of the overriding grade, or null
   * @param instructorNotes the notes of the overriding grade, or null
   */
  public GradeDetail(Id id, String manualGrade, FormattedText feedbackToUser, FormattedText instructorNotes)
  {
    _id = id;
    _manualGrade = manualGrade;
    _feedbackToUser = feedbackToUser;
    _instructorNotes = instructorNotes;
  }

  /** @return the grade's id */
  public Id getId()
  {
    return _id;
  }

  /** @return the overriding grade, or null */
  public String getManualGrade()
  {
    return _manualGrade;
  }

  /** @return the feedback of the overriding grade, or null */
  public FormattedText getFeedbackToUser()
  {
    return _feedbackToUser;
  }

  /** @return the notes of the overriding grade, or null */
  public FormattedText getInstructorNotes()
  {
    return _instructorNotes;
  }
}
