package blackboard.platform.gradebook2;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's GradeWithAttemptScore: a member's grade in a gradable item, stored in
 * the store. Each change of a grade gets a higher version.
 */
public class GradeWithAttemptScore
{
  private final Id _gradableItemId;
  private final Id _courseUserId;
  private final long _version;
  private final boolean _needsGrading;

  /**
   * @param gradableItemId the item
   * @param courseUserId the member
   * @param version the version of the grade
   * @param needsGrading whether an attempt waits to be graded
   */
  public GradeWithAttemptScore(Id gradableItemId, Id courseUserId, long version, boolean needsGrading)
  {
    _gradableItemId = gradableItemId;
    _courseUserId = courseUserId;
    _version = version;
    _needsGrading = needsGrading;
  }

  /** @return the item */
  public Id getGradableItemId()
  {
    return _gradableItemId;
  }

  /** @return the member */
  public Id getCourseUserId()
  {
    return _courseUserId;
  }

  /** @return the version of the grade */
  public long getVersion()
  {
    return _version;
  }

  /** @return whether an attempt waits to be graded */
  public boolean getNeedsGrading()
  {
    return _needsGrading;
  }
}
