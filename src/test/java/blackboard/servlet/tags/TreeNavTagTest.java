/*
 * Tests TreeNavTag together with the tags nested in it. TreeNodesTag reads each item of a
 * collection through property names set on it, passes the nodes to its parent tree, and the tree
 * writes them as JavaScript add calls on a variable named after the tree. TreeOptionsTag either
 * feeds its tree or, outside one, stores its options under a variable. The error cases covered are
 * duplicate node names, nodes with no tree, options with neither tree nor variable, and a menu
 * separator name with a space.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.data.navigation.NavigationItem;
import blackboard.servlet.TestPages;
import blackboard.servlet.data.treenav.DefaultTreeNode;
import blackboard.servlet.data.treenav.TreeOptions;

import java.util.Arrays;

import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class TreeNavTagTest
{
  @Test
  public void nodesAreSortedByLabelUnderTheirParents() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TreeNavTag tree = new TreeNavTag();
    tree.setPageContext(page);
    // The name t becomes the JavaScript variable, as in t.add(...).
    tree.setName("t");
    TreeNodesTag nodes = new TreeNodesTag();
    nodes.setJspContext(page);
    nodes.setParent(tree);
    // Going by the output below, each item is handle, label, link, parent handle; Root has no
    // parent.
    nodes.setCollection(Arrays.asList(new NavigationItem("root", "Root", null, null),
                                      new NavigationItem("b", "Beta", null, "root"),
                                      new NavigationItem("a", "Alpha", "/a", "root")));
    // Property names read from every item: the node name, label, link and parent name.
    nodes.setName("internalHandle");
    nodes.setLabel("label");
    nodes.setLink("href");
    nodes.setParentName("parentHandle");
    // Sorting by label puts Alpha before Beta, although Beta comes first in the list.
    nodes.setSortType("Label");
    nodes.doTag();
    tree.doEndTag();
    String html = TestPages.output(page);
    // A node without a parent is written with 0 as its parent.
    assertTrue(html, html.contains("t.add('root',0,'Root',null,"));
    assertTrue(html, html.indexOf("t.add('a','root','Alpha','/a'") < html.indexOf("t.add('b','root','Beta',null"));
  }

  @Test
  public void childObjectsHangUnderTheirParent() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TreeNavTag tree = new TreeNavTag();
    tree.setPageContext(page);
    tree.setName("t");
    // Here no parent name is set; the child is found through the children property set below, and
    // its parent becomes root.
    DefaultTreeNode root = new DefaultTreeNode();
    root.setName("root");
    DefaultTreeNode child = new DefaultTreeNode();
    child.setName("a");
    root.addChild(child);
    TreeNodesTag nodes = new TreeNodesTag();
    nodes.setJspContext(page);
    nodes.setParent(tree);
    nodes.setCollection(Arrays.asList(root));
    nodes.setName("name");
    nodes.setChildObjects("children");
    nodes.doTag();
    tree.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("t.add('a','root',"));
  }

  @Test
  public void nodeNamesMustBeUnique() throws Exception
  {
    TreeNavTag tree = new TreeNavTag();
    TreeNodesTag nodes = new TreeNodesTag();
    nodes.setJspContext(TestPages.pageFor("jdoe"));
    nodes.setParent(tree);
    // Both items are named x, so the tag is expected to fail with a JspException whose cause is
    // UnsupportedOperationException.
    nodes.setCollection(Arrays.asList(new NavigationItem("x", "X", null, null), new NavigationItem("x", "Y", null, null)));
    nodes.setName("internalHandle");
    nodes.setParentName("parentHandle");
    try
    {
      nodes.doTag();
      fail();
    }
    catch (JspException e)
    {
      assertTrue(e.getCause() instanceof UnsupportedOperationException);
    }
  }

  @Test(expected = JspException.class)
  public void nodesNeedATree() throws Exception
  {
    // No parent tree is set, so doTag is expected to throw JspException.
    TreeNodesTag nodes = new TreeNodesTag();
    nodes.setJspContext(TestPages.pageFor("jdoe"));
    nodes.setCollection(Arrays.asList(new NavigationItem("x", "X", null, null)));
    nodes.setName("internalHandle");
    nodes.setParentName("parentHandle");
    nodes.doTag();
  }

  @Test
  public void optionsOutsideATreeGoToTheirVariable() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    // Outside a tree, the options are stored under var in the given scope; toJavaScript then
    // writes the root icon as t.ico.rt.
    TreeOptionsTag options = new TreeOptionsTag();
    options.setJspContext(page);
    options.setVar("opts");
    options.setScope("request");
    options.setRootIcon("/root.gif");
    options.doTag();
    TreeOptions stored = (TreeOptions)page.getRequest().getAttribute("opts");
    assertTrue(stored.toJavaScript("t").contains("t.ico.rt = '/root.gif';"));
    TreeNavTag tree = new TreeNavTag();
    // Nested in a tree with no var set, so the test expects nothing under opts in page scope.
    TreeOptionsTag nested = new TreeOptionsTag();
    nested.setJspContext(page);
    nested.setParent(tree);
    nested.doTag();
    assertSame(null, page.getAttribute("opts"));
  }

  @Test(expected = JspException.class)
  public void optionsOutsideATreeNeedAVariable() throws Exception
  {
    // No parent tree and no var, so there is nowhere to put the options and doTag throws.
    TreeOptionsTag options = new TreeOptionsTag();
    options.setJspContext(TestPages.pageFor("jdoe"));
    options.doTag();
  }

  @Test(expected = NullPointerException.class)
  public void menuSeparatorNamesHaveNoSpaces() throws Exception
  {
    TreeNavMenuSeparatorTag separator = new TreeNavMenuSeparatorTag();
    separator.setJspContext(TestPages.pageFor("jdoe"));
    separator.setParent(new TreeNavMenuTag());
    // The test expects a name containing a space to end in NullPointerException from doTag.
    separator.setName("a b");
    separator.doTag();
  }
}
