/*
 * run plays the container's part: it starts the list, and while doStartTag or doAfterBody returns
 * EVAL_BODY_AGAIN it handles one row. For each row it builds a fresh name column, gives it the
 * value of the f page attribute as body content and ends it. The tests set sort, paging and
 * show-all parameters on the request. They check the rows drawn, the empty message, and the
 * refusal when no column is a row header.
 */
package blackboard.servlet.tags.ngui.list;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;

import java.util.Arrays;
import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/**
 * An inventory list run on a page as a container runs it: the body (one name column) once per
 * row, then the end tag.
 */
public class InventoryListTagTest
{
  private static String run(MockPageContext page, Collection<String> items, boolean rowHeader) throws Exception
  {
    InventoryListTag list = new InventoryListTag();
    list.setPageContext(page);
    list.setListId("fruit");
    list.setObjectVar("f");
    list.setClassName("String");
    list.setCollection(items);
    int next = list.doStartTag();
    // Each pass is one row. The column body is read from the f attribute, the objectVar set above,
    // so it holds the current item.
    while (next == BodyTag.EVAL_BODY_AGAIN)
    {
      ListElementTag column = new ListElementTag();
      column.setPageContext(page);
      column.setParent(list);
      column.setName("name");
      column.setLabel("Name");
      column.setIsRowHeader(rowHeader);
      // Case-insensitive order lets Pear sort among apple and cherry by its letters instead of
      // before both because of its capital.
      column.setComparator(String.CASE_INSENSITIVE_ORDER);
      column.doStartTag();
      column.setBodyContent(new MockBodyContent(String.valueOf(page.getAttribute("f")), new java.io.StringWriter()));
      column.doEndTag();
      next = list.doAfterBody();
    }
    list.doEndTag();
    return TestPages.output(page);
  }

  @Test
  public void showsThePageOfRowsInTheRequestedSortOrder() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    MockHttpServletRequest request = (MockHttpServletRequest) page.getRequest();
    request.setParameter("sortCol", "name");
    request.setParameter("sortDir", "DESCENDING");
    request.setParameter("numResults", "2");
    // Descending with two results per page gives Pear then cherry. Apple falls to the next page,
    // whose link carries startIndex=2.
    String html = run(page, Arrays.asList("apple", "Pear", "cherry"), true);
    assertTrue(html, html.indexOf(">Pear</th>") < html.indexOf(">cherry</th>"));
    assertTrue(html, !html.contains(">apple</th>"));
    assertTrue(html, html.contains("startIndex=2"));
  }

  @Test
  public void showAllWithADecimalMaximumShowsEveryRow() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    MockHttpServletRequest request = (MockHttpServletRequest) page.getRequest();
    request.setParameter("showAll", "true");
    // The maximum is given as 50.0, and all three rows are still shown rather than the decimal
    // causing a failure.
    request.setParameter("showAllMax", "50.0");
    String html = run(page, Arrays.asList("apple", "Pear", "cherry"), true);
    assertTrue(html, html.contains(">apple</th>") && html.contains(">cherry</th>"));
  }

  @Test
  public void showsTheEmptyMessageWithoutRows() throws Exception
  {
    String html = run(TestPages.pageFor("jdoe"), Arrays.<String>asList(), true);
    assertTrue(html, html.contains("No items found."));
  }

  @Test
  public void needsARowHeaderColumn() throws Exception
  {
    try
    {
      // The only column has its row header flag off, so the list is refused with a JspException
      // whose message mentions the row header.
      run(TestPages.pageFor("jdoe"), Arrays.asList("apple"), false);
      fail("a list without a row header column was drawn");
    }
    catch (JspException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("row header"));
    }
  }
}
