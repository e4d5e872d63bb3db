package blackboard.data.gradebook.impl;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's OutcomeDefinition: a column of a course's grade book.
 */
public class OutcomeDefinition
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(OutcomeDefinition.class);

  private final Id _id;
  private final Id _courseId;

  /**
   * @param externalId the external form of the id
   * @param courseId the course of the grade book
   */
  public OutcomeDefinition(String externalId, Id courseId)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _courseId = courseId;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the course */
  public Id getCourseId()
  {
    return _courseId;
  }
}
