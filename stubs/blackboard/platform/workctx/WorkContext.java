package blackboard.platform.workctx;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's WorkContext: a context people work in (an institution unit, a
 * program...), named by its id; the stand-in needs only its kind.
 */
public class WorkContext
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(WorkContext.class);
}
