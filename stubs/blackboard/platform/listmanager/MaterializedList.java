package blackboard.platform.listmanager;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's MaterializedList: a list of members worked out from a list
 * definition at one time; only its kind of object is used.
 */
public class MaterializedList
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(MaterializedList.class);
}
