package blackboard.platform.listmanager.service.impl;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's ListDefRecord: the stored definition of a list of members; only its
 * kind of object is used.
 */
public class ListDefRecord
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(ListDefRecord.class);
}
