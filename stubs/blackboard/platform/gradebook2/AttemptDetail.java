package blackboard.platform.gradebook2;

import blackboard.base.FormattedText;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's AttemptDetail: an attempt at a graded item with its score, the
 * feedback the grader gave the user and the grader's own notes.
 */
public class AttemptDetail
{
  private final Id _id;
  private final Double _score;
  private final FormattedText _feedbackToUser;
  private final FormattedText _instructorNotes;

  /**
   * @param id the attempt's id
   * @param score its score, or null while not graded
   * @param feedbackToUser the feedback to the user, or null
   * @param instructorNotes the grader's notes, or null
   */
  public AttemptDetail(Id id, Double score, FormattedText feedbackToUser, FormattedText instructorNotes)
  {
    _id = id;
    _score = score;
    _feedbackToUser = feedbackToUser;
    _instructorNotes = instructorNotes;
  }

  /** @return the attempt's id */
  public Id getId()
  {
    return _id;
  }

  /** @return the score, or null while not graded */
  public Double getScore()
  {
    return _score;
  }

  /** @return the feedback to the user, or null */
  public FormattedText getFeedbackToUser()
  {
    return _feedbackToUser;
  }

  /** @return the grader's notes, or null */
  public FormattedText getInstructorNotes()
  {
    return _instructorNotes;
  }
}
