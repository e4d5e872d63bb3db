package blackboard.servlet.helper;

import blackboard.persist.Id;
import blackboard.persist.PersistUtil;
import blackboard.persist.PersistenceException;
import blackboard.platform.institutionalhierarchy.NodeInternal;
import blackboard.platform.institutionalhierarchy.service.Node;
import blackboard.servlet.tags.ngui.picker.NodePickerView;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper class to extract data from the NodePickerView tag
 */
public class NodePickerHelper {

  public static final String EXISTING_NODE_SUFFIX = "_EXISTING";
  public static final String EXISTING_NODE_TO_DELETE_SUFFIX = "_EXISTING_TO_DELETE";
  public static final String NEW_NODE_TO_ADD_SUFFIX = "_NEW_NODE_TO_ADD";

  /**
   * Returns a list of Ids of existing nodes which have been selected for
   * deletion
   *
   * @param pickerName
   *          Unique id of the picker
   * @param request
   *          HttpServletRequest
   * @return List<Id> of nodes.
   * @throws PersistenceException
   */
  public static List<Id> getExistingSelectedNodesToDelete(final String pickerName,
      final HttpServletRequest request) throws PersistenceException {
    // Parameters are named by the picker name plus a suffix, so several pickers on one page keep
    // separate hidden fields.
    return getNodesFromPicker(pickerName, request, EXISTING_NODE_TO_DELETE_SUFFIX);
  }

  /**
   * Returns a list of Ids of nodes which were newly selected to associate with
   * the given node picker and were not previously associated
   *
   * @param pickerName
   *          Unique id of the picker
   * @param request
   *          HttpServletRequest
   * @return List<Id> of nodes.
   * @throws PersistenceException
   */
  public static List<Id> getNewlySelectedNodesToAdd(final String pickerName,
      final HttpServletRequest request) throws PersistenceException {
    // Nodes posted under the new-node suffix; with no such parameter the result is an empty list,
    // never null.
    return getNodesFromPicker(pickerName, request, NEW_NODE_TO_ADD_SUFFIX);
  }

  /**
   * Returns a list of Ids of nodes which were previously selected and
   * associated with the given node picker but also added fresh now so gets
   * created as two different type of hidden elements
   *
   * @param pickerName
   *          Unique id of the picker
   * @param request
   *          HttpServletRequest
   * @return List<Id> of nodes.
   * @throws PersistenceException
   */
  public static List<Id> getExistingNodes(final String pickerName,
      final HttpServletRequest request) throws PersistenceException {
    // Reads only the existing-node field; ids posted only under the delete suffix are not included
    // here.
    return getNodesFromPicker(pickerName, request, EXISTING_NODE_SUFFIX);
  }

  /**
   * Returns a list of Ids of nodes which are selected (both existing and newly
   * added).
   *
   * @param pickerName
   *          Unique id of the picker
   * @param request
   *          HttpServletRequest
   * @return List<Id> of nodes.
   * @throws PersistenceException
   */
  public static List<Id> getNodesInPicker(final String pickerName,
      final HttpServletRequest request) throws PersistenceException {
    // The list from getExistingNodes is always a fresh ArrayList or the result of generateIds, and
    // the new nodes are appended to it. An id posted under both suffixes appears twice, since no
    // duplicates are removed.
    List<Id> existingNodes = getExistingNodes(pickerName, request);
    List<Id> newNodes = getNewlySelectedNodesToAdd(pickerName, request);
    existingNodes.addAll(newNodes);
    return existingNodes;
  }

  /**
   * Private method to get nodes from the picker based upon suffix.
   *
   * @param pickerName
   * @param request
   * @param fieldSuffix
   * @return List of node ids.
   * @throws PersistenceException
   */
  private static List<Id> getNodesFromPicker(final String pickerName,
      final HttpServletRequest request, final String fieldSuffix) throws PersistenceException {
    // Starts empty so that a missing or empty parameter yields an empty list rather than null,
    // which lets callers iterate or call addAll without a null check.
    List<Id> nodes = new ArrayList<Id>();
    String[] strIds = request.getParameterValues(pickerName + fieldSuffix);
    if (strIds != null && strIds.length > 0) {
      // Every posted value is turned into an Id of the node data type; a malformed value makes
      // generateIds throw PersistenceException to the caller.
      nodes = PersistUtil.generateIds(NodeInternal.DATA_TYPE, strIds);
    }
    return nodes;
  }

  /**
   * Returns the primary selected node Id for the picker
   *
   * @param pickerName
   *          Unique id of the picker
   * @param request
   *          HttpServletRequest
   * @return Id
   * @throws PersistenceException
   */
  public static Id getPrimaryNodeSelected(final String pickerName,
      final HttpServletRequest request) throws PersistenceException {
    String primaryNodeId = RequestUtil
        .getStringParameter(request, pickerName + "_PrimaryNode");
    // A missing or blank parameter means no primary node was picked, and the method returns null.
    if (StringUtil.isEmpty(primaryNodeId)) {
      return null;
    }
    return Id.generateId(NodeInternal.DATA_TYPE, primaryNodeId);
  }

  /**
   * Helper method to get a list of NodePickerViews for the passed in Node
   * list.
   *
   * @param nodeBeanList
   *          List<Node>
   * @param status
   *          status applied to every view
   * @return NodePickerView List.
   */
  public static List<NodePickerView> getNodePickerViews(final List<Node> nodeBeanList,
      final NodePickerView.Status status) {
    List<NodePickerView> nodePickerViews = new ArrayList<NodePickerView>();
    // One view per node in input order, each with the same status; a null list throws
    // NullPointerException.
    for (Node nodeBean : nodeBeanList) {
      nodePickerViews.add(new NodePickerView(nodeBean, status));
    }
    return nodePickerViews;
  }

  /**
   * Returns true if a primary node is selected and it is different than the
   * current primary node, otherwise false
   *
   * @param request
   * @param selectedPrimaryNodeId
   * @return true if primary node update is required
   * @throws PersistenceException
   */
  public static boolean isPrimaryNodeUpdateRequired(final HttpServletRequest request,
      final Id selectedPrimaryNodeId) throws PersistenceException {
    // Returns false when no primary node is selected, true when one is selected but the request
    // holds no current primary, and otherwise whether the two ids differ.
    boolean updatePrimary = false;
    String existingPrimaryNodeIdStr = RequestUtil.getStringParameter(request, "primaryNodeIdStr");
    if (selectedPrimaryNodeId != null) {
      updatePrimary = true;
      if (StringUtil.notEmpty(existingPrimaryNodeIdStr)) {
        // The current primary arrives as a string and is compared by converting it to an Id of the
        // same data type as the selection.
        updatePrimary = !selectedPrimaryNodeId
            .equals(Id.generateId(NodeInternal.DATA_TYPE, existingPrimaryNodeIdStr));
      }
    }
    return updatePrimary;
  }
}
