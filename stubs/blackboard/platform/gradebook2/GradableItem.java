package blackboard.platform.gradebook2;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's GradableItem: a graded column of the newer grade book; only its kind
 * of id is used.
 */
public class GradableItem
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(GradableItem.class);
}
