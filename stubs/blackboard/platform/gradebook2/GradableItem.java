package blackboard.platform.gradebook2;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's GradableItem: a column of the grade center; only the kind of its id
 * is used.
 */
public class GradableItem
{
  /** The kind of a gradable item id. */
  public static final DataType DATA_TYPE = new DataType(GradableItem.class);
}
