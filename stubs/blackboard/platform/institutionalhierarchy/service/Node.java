package blackboard.platform.institutionalhierarchy.service;

import blackboard.persist.Id;
import blackboard.platform.institutionalhierarchy.NodeInternal;

/**
 * Stand-in for the platform's Node: a node of the institutional hierarchy (a college, a
 * department...), with its id and name.
 */
public class Node
{
  private final Id _nodeId;
  private final String _name;

  /**
   * @param externalId the external form of the id, e.g. "_3_1"
   * @param name the node's name
   */
  public Node(String externalId, String name)
  {
    _nodeId = Id.valueOf(NodeInternal.DATA_TYPE, externalId);
    _name = name;
  }

  /** @return the id */
  public Id getNodeId()
  {
    return _nodeId;
  }

  /** @return the name */
  public String getName()
  {
    return _name;
  }
}
