/*
 * Checks that a horizontal list tag marked reorderable refuses to set up drag and drop when no
 * reordering action has been given.
 */
package blackboard.servlet.tags.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import blackboard.platform.servlet.JspResourceIncludeUtil;

import org.junit.Test;

public class HorizontalListTagTest
{
  @Test
  public void reorderableListNeedsItsReorderingSettings()
  {
    HorizontalListTag tag = new HorizontalListTag();
    tag.setReorderable(true);
    try
    {
      tag.handleDragDrop(JspResourceIncludeUtil.getThreadInstance());
      // Reached only if handleDragDrop returns normally, which makes the test fail.
      fail();
    }
    catch (IllegalArgumentException e)
    {
      assertEquals("reorderingAction must be specified for a reorderable list", e.getMessage());
    }
  }
}
