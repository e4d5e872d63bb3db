/*
 * Runs a content list tag and a content list item tag on a mock page and checks that each is
 * refused at doStartTag: the list when paging is on but no record counts are set, and the item
 * when it has no list as its parent.
 */
package blackboard.servlet.tags.ngui.contentlist;

import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * Rules of the content list: paging needs its counts and URL, items need their list.
 */
public class ContentListTagTest
{
  @Test
  public void pagingWithoutCountsIsRefused()
  {
    ContentListTag tag = new ContentListTag();
    tag.setPageContext(TestPages.pageFor("jdoe"));
    // Paging is on and a URL is given, but neither record count is set, so the start tag must
    // fail.
    tag.setEnablePaging(true);
    tag.setUrl("list.jsp");
    try
    {
      tag.doStartTag();
      throw new AssertionError("paging without counts was accepted");
    }
    catch (JspException e)
    {
      // Here the count check's text is in the JspException's cause, whereas the item's parent
      // check below puts its text in the JspException's own message.
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("pagedRecordCount and fullRecordCount"));
    }
  }

  @Test
  public void itemOutsideAListIsRefused()
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    ContentListItemTag item = new ContentListItemTag();
    item.setPageContext(page);
    item.setTitle("Orphan");
    item.setId("orphan");
    try
    {
      item.doStartTag();
      throw new AssertionError("an item without a list was accepted");
    }
    catch (JspException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("must be within parent tag"));
    }
  }
}
