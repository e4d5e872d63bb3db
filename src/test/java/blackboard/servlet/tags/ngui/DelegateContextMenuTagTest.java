package blackboard.servlet.tags.ngui;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.ngui.ContextMenuItem;

import java.util.Arrays;

import javax.servlet.jsp.JspException;

import org.junit.Test;

/**
 * The delegated context menu needs an enclosing tag to hand its renderer to.
 */
public class DelegateContextMenuTagTest
{
  @Test(expected = JspException.class)
  public void menuWithoutADelegateFails() throws Exception
  {
    DelegateContextMenuTag tag = new DelegateContextMenuTag();
    tag.setJspContext(TestPages.pageFor("jdoe"));
    tag.setMenuItems(Arrays.asList(new ContextMenuItem("Rename", "/rename", "rename", null, null)));
    tag.doTag();
  }
}
