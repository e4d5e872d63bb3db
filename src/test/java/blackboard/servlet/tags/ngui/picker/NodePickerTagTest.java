/*
 * Tests the node picker tag, set to a single node, with a Name list element tag nested under it.
 * picker builds the parent tag on a shared page, and addNameColumn runs a child tag linked to that
 * parent. The tests check that the output depends on whether any hierarchy node is stored, and
 * that ending the picker without a name column throws JspException.
 */
package blackboard.servlet.tags.ngui.picker;

import static org.junit.Assert.assertTrue;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.institutionalhierarchy.service.Node;
import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspException;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The node picker: a single-node picker with no list, and the name column it cannot do without.
 */
public class NodePickerTagTest
{
  private final MockPageContext _page = TestPages.pageFor("instructor", "instructor");

  @After
  public void clearStore()
  {
    InMemoryStore.getInstance().clear();
  }

  private NodePickerTag picker()
  {
    NodePickerTag tag = new NodePickerTag();
    tag.setPageContext(_page);
    tag.setBaseElementName("nodes");
    tag.setVar("node");
    tag.setAllowMultipleNodes(false);
    return tag;
  }

  /**
   * setParent links the column to the picker, and the column runs after the picker's doStartTag
   * and before its doEndTag, the order a nested tag has on a page.
   */
  private void addNameColumn(NodePickerTag parent) throws Exception
  {
    NodePickerListElementTag name = new NodePickerListElementTag();
    name.setPageContext(_page);
    name.setParent(parent);
    name.setType("Name");
    name.doStartTag();
    name.doEndTag();
  }

  @Test
  public void offersTheHierarchyOnlyWhenItHasNodes() throws Exception
  {
    NodePickerTag tag = picker();
    tag.doStartTag();
    addNameColumn(tag);
    tag.doEndTag();
    String html = TestPages.output(_page);
    // The store holds no node yet, so the picker is expected to write the no-hierarchy message
    // instead of a browse control.
    assertTrue(html, html.contains("No institutional hierarchy is set up."));

    // Storing one node is enough to switch the output to the nodes_browse control and a list
    // container without table structure.
    InMemoryStore.getInstance().put(Node.class, "_63_1", new Node("_63_1", "College of Arts"));
    tag = picker();
    tag.doStartTag();
    addNameColumn(tag);
    tag.doEndTag();
    html = TestPages.output(_page);
    assertTrue(html, html.contains("id=\"nodes_browse\""));
    assertTrue(html, html.contains("<div id=\"nodes_table_container\" class=\"pickerList noTableStructure\">"));
  }

  @Test(expected = JspException.class)
  public void needsANameColumn() throws Exception
  {
    NodePickerTag tag = picker();
    tag.doStartTag();
    tag.doEndTag();
  }
}
