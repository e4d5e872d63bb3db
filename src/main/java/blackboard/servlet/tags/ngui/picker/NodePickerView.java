/*
 * Pairs an institutional hierarchy node with a status showing whether it already exists, is marked
 * deleted or is newly added; NodePickerTag accepts lists of these as picker items.
 */
package blackboard.servlet.tags.ngui.picker;

import blackboard.persist.Id;
import blackboard.platform.institutionalhierarchy.service.Node;

/**
 * A view bean for the attached nodes to be displayed in the UI.
 */
public class NodePickerView
{
  public enum Status {
    Existing, Deleted, Added
  }

  Node _nodeBean;
  Status _status;

  public NodePickerView(Node nodeBean, Status status)
  {
    _nodeBean = nodeBean;
    _status = status;
  }

  public Node getNodeBean()
  {
    return _nodeBean;
  }

  public void setNodeBean(Node nodeBean)
  {
    _nodeBean = nodeBean;
  }

  public Status getStatus()
  {
    return _status;
  }

  /**
   * Dereferences the node bean, so the bean must be non-null.
   */
  public Id getNodeId()
  {
    return getNodeBean().getNodeId();
  }

  public void setStatus(Status status)
  {
    _status = status;
  }
}
