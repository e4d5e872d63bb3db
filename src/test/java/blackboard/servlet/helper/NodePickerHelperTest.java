/*
 * Checks NodePickerHelper's static reads of node picker fields prefixed "nodes". It covers nodes
 * in the picker, nodes to delete, nodes to add and the primary node, and whether the primary node
 * differs from primaryNodeIdStr. Each test gets a fresh mock request, so a test that adds nothing
 * covers the missing-field case. It also checks the mapping of nodes to views that carry a status.
 */
package blackboard.servlet.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.institutionalhierarchy.NodeInternal;
import blackboard.platform.institutionalhierarchy.service.Node;
import blackboard.servlet.tags.ngui.picker.NodePickerView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Reading the node picker's submitted fields.
 */
public class NodePickerHelperTest
{
  private final MockHttpServletRequest _request = new MockHttpServletRequest("POST", "/webapps/taglibs/save");

  @Test
  public void readsExistingDeletedNewAndPrimaryNodes() throws Exception
  {
    _request.addParameter("nodes_EXISTING", "_1_1", "_2_1");
    _request.addParameter("nodes_EXISTING_TO_DELETE", "_2_1");
    _request.addParameter("nodes_NEW_NODE_TO_ADD", "_3_1");
    // The primary node value is padded with spaces, yet the parsed id equals _3_1, so surrounding
    // whitespace is dropped.
    _request.addParameter("nodes_PrimaryNode", " _3_1 ");
    // The picker list is the existing nodes followed by the new ones; _2_1 is still listed
    // although it is marked for deletion.
    assertEquals("[_1_1, _2_1, _3_1]", NodePickerHelper.getNodesInPicker("nodes", _request).toString());
    assertEquals("[_2_1]", NodePickerHelper.getExistingSelectedNodesToDelete("nodes", _request).toString());
    Id primary = NodePickerHelper.getPrimaryNodeSelected("nodes", _request);
    assertEquals(Id.valueOf(NodeInternal.DATA_TYPE, "_3_1"), primary);
    // With no primaryNodeIdStr an update is required; once primaryNodeIdStr equals the selected
    // id, none is.
    assertTrue(NodePickerHelper.isPrimaryNodeUpdateRequired(_request, primary));
    _request.addParameter("primaryNodeIdStr", "_3_1");
    assertFalse(NodePickerHelper.isPrimaryNodeUpdateRequired(_request, primary));
  }

  @Test
  public void missingFieldsGiveEmptyListsAndNoPrimary() throws Exception
  {
    assertTrue(NodePickerHelper.getNodesInPicker("nodes", _request).isEmpty());
    assertNull(NodePickerHelper.getPrimaryNodeSelected("nodes", _request));
    // With no primary node selected, null is passed and no update is required.
    assertFalse(NodePickerHelper.isPrimaryNodeUpdateRequired(_request, null));
  }

  @Test(expected = PersistenceException.class)
  public void aMalformedIdIsRefused() throws Exception
  {
    // college is not in the _n_n form of the other ids, and reading it is expected to throw
    // PersistenceException.
    _request.addParameter("nodes_NEW_NODE_TO_ADD", "college");
    NodePickerHelper.getNewlySelectedNodesToAdd("nodes", _request);
  }

  @Test
  public void makesOneViewPerNodeWithTheStatus()
  {
    // One view per node, in list order, each carrying the status passed in.
    List<NodePickerView> views = NodePickerHelper.getNodePickerViews(
        Arrays.asList(new Node("_1_1", "Science"), new Node("_2_1", "Arts")), NodePickerView.Status.Added);
    assertEquals(2, views.size());
    assertEquals("_2_1", views.get(1).getNodeId().toExternalString());
    assertEquals(NodePickerView.Status.Added, views.get(1).getStatus());
  }
}
