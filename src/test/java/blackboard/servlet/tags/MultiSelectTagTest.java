/*
 * Checks UserRoleSelectTag for portal roles with empty left and right lists. After doStartTag the
 * first action is Invert Selection, and the output labels the two selects Available Roles and
 * Selected Roles. A MultiSelectActionTag with no enclosing multi-select is expected to throw
 * JspTagException.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import java.util.Collections;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class MultiSelectTagTest
{
  @Test
  public void portalRolesGetDefaultTitlesAndTheInvertActionFirst() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    UserRoleSelectTag tag = new UserRoleSelectTag();
    tag.setPageContext(page);
    tag.setType(UserRoleSelectTag.TYPE_PORTAL_ROLE);
    tag.setLeftCollection(Collections.emptyList());
    tag.setRightCollection(Collections.emptyList());
    tag.doStartTag();
    // The check runs between start and end, so doStartTag must already have built the action list.
    assertEquals("Invert Selection", tag.getActionBeanList().iterator().next().getLabel());
    tag.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<label for=\"multiselect_left_select\">Available Roles</label>"));
    assertTrue(html, html.contains("<label for=\"multiselect_right_select\">Selected Roles</label>"));
  }

  @Test(expected = JspTagException.class)
  public void anActionNeedsAMultiSelect() throws Exception
  {
    // No parent is set, so the action has no multi-select to join.
    MultiSelectActionTag action = new MultiSelectActionTag();
    action.setPageContext(TestPages.pageFor("jdoe"));
    action.doStartTag();
  }
}
