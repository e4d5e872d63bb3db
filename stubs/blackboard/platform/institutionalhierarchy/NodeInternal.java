package blackboard.platform.institutionalhierarchy;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's NodeInternal: a node of the institutional hierarchy, as stored.
 */
public class NodeInternal
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(NodeInternal.class);
}
