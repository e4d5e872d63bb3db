/*
 * Checks how the picker util sorts a request's checkbox values for the list name lists into ids to
 * add and ids to remove, each split into list definitions and materialized lists.
 */
package blackboard.servlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DeploymentListPickerUtilTest
{
  @Test
  public void sortsSelectionsIntoDefinitionsAndMaterializedLists()
  {
    MockHttpServletRequest request = new MockHttpServletRequest();
    // Under hidden.lists.ckbox, a listdef: prefix marks a list definition and a bare id marks a
    // materialized list, and both kinds are added.
    request.addParameter("hidden.lists.ckbox", "listdef:_1_1", "_2_1");
    // Under remove.lists.ckbox, ml:_4_1 is removed as a materialized list, while row.3 yields no
    // id at all.
    request.addParameter("remove.lists.ckbox", "row.3", "ml:_4_1");
    DeploymentListPickerUtil util = new DeploymentListPickerUtil(request, "lists");
    assertEquals("[_1_1]", util.getListDefinitionIdsToAdd().toString());
    assertEquals("[_2_1]", util.getMaterializedListIdsToAdd().toString());
    assertTrue(util.getListDefinitionIdsToRemove().isEmpty());
    assertEquals(Arrays.asList("_4_1").toString(), util.getMaterializedListIdsToRemove().toString());
  }

  @Test(expected = IllegalStateException.class)
  public void malformedSelectionFails()
  {
    MockHttpServletRequest request = new MockHttpServletRequest();
    // listdef:12, whose id lacks the underscore form of the other ids, makes the constructor throw
    // IllegalStateException while it reads the request.
    request.addParameter("hidden.lists.ckbox", "listdef:12");
    new DeploymentListPickerUtil(request, "lists");
  }
}
