/*
 * Checks the list tag, its paginated subclass, list element cells and comparator tags by driving
 * them as a JSP page would. run sets the object id fruit so that each pass exposes the current
 * item as a page attribute, adds one sortable element holding it, and repeats doAfterBody until
 * SKIP_BODY. page builds an instructor request with the given parameters. list builds a list over
 * five fruit sorted by name. Assertions compare exact HTML for the header, the sort row, striped
 * rows and the paging bar.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;
import blackboard.servlet.util.ListTagUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class ListTagTest
{
  /**
   * Unsorted on purpose: sorted by name they become apple, banana, fig, kiwi, pear.
   */
  private static final List<String> FRUIT = Arrays.asList("pear", "apple", "fig", "banana", "kiwi");

  /** Adds a cell to the list's current row, as a listElement tag on the page does. */
  private static ListElementTag element(MockPageContext page, Tag list, String label, String name,
                                        Comparator<?> comparator, String content) throws Exception
  {
    ListElementTag element = new ListElementTag();
    element.setPageContext(page);
    element.setParent(list);
    element.setLabel(label);
    element.setName(name);
    element.setComparator(comparator);
    // The override is the cell's text, so the element needs no body.
    element.setContentOverride(content);
    element.doStartTag();
    element.doEndTag();
    return element;
  }

  /** Runs the list as a page does: the body (one sortable element) once per pass, until the list says stop. */
  private static String run(MockPageContext page, ListTag list) throws Exception
  {
    list.setPageContext(page);
    list.setObjectId("fruit");
    // The loop runs only while the list asks for another pass, so doStartTag may skip the body at
    // once.
    int next = list.doStartTag();
    while (next != Tag.SKIP_BODY)
    {
      // The natural-order comparator makes this column sortable, which requires the name
      // attribute, here name.
      element(page, list, "Fruit", "name", Comparator.naturalOrder(), (String)page.getAttribute("fruit"));
      next = list.doAfterBody();
    }
    list.doEndTag();
    return TestPages.output(page);
  }

  private static MockPageContext page(String... params)
  {
    MockPageContext page = TestPages.pageFor("instructor");
    MockHttpServletRequest request = (MockHttpServletRequest)page.getRequest();
    // Parameters come as name and value pairs; an odd count makes params[i + 1] go out of bounds.
    for (int i = 0; i < params.length; i += 2)
    {
      request.addParameter(params[i], params[i + 1]);
    }
    return page;
  }

  private static ListTag list(int resultsPerPage)
  {
    ListTag list = new ListTag();
    list.setCollection(FRUIT);
    // A negative size shows every item on one page.
    list.setResultsPerPage(resultsPerPage);
    // The initial sort column must match the element's name, name, for the first render to be
    // sorted.
    list.setInitialSortCol("name");
    list.setElementId("fruitList");
    return list;
  }

  @Test
  public void listsTheSortedFirstPageWithHeaderSortRowAndPagingLinks() throws Exception
  {
    // Two per page over five items gives three pages, starting at 0, 2 and 4; the first holds
    // apple and banana, striped bWhite then bLight.
    String html = run(page(), list(2));
    assertTrue(html, html.contains("<tr class=\"listHeader\"><th scope=\"col\">Fruit</th></tr>\n"
                                   + "<tr class=\"sortRow\"><th><span class=\"sorted\">Sorted</span></th></tr>"));
    assertTrue(html, html.contains("<tr class=\"bWhite\"><td align=\"left\" valign=\"middle\">apple</td></tr>\n"
                                   + "<tr class=\"bLight\"><td align=\"left\" valign=\"middle\">banana</td></tr>\n</tbody>"));
    // The current page is bold and unlinked; Next points to the same start as page 2.
    assertTrue(html, html.contains("Displaying 1 to 2 of 5</span> <span class=\"pagingLinks\"><strong>1</strong> "
                                   + "<a href=\"/webapps/taglibs/page.jsp?startIndex=2&amp;sortBy=name\">2</a> "
                                   + "<a href=\"/webapps/taglibs/page.jsp?startIndex=4&amp;sortBy=name\">3</a> "
                                   + "<a href=\"/webapps/taglibs/page.jsp?startIndex=2&amp;sortBy=name\">Next</a>"));
  }

  @Test
  public void theRequestChoosesPageSizeStartAndSortColumn() throws Exception
  {
    // An unknown sort column keeps the collection's order; the sort URL's parameters stay in the links.
    ListTag list = list(2);
    // The sort URL's own parameter shop=1 is kept in the paging links.
    list.setSortUrl("/webapps/taglibs/fruit.jsp?shop=1");
    // numResults 3 overrides the size of 2. With the unknown colour column the order stays pear,
    // apple, fig, banana, kiwi, so start 3 shows banana and kiwi.
    String html = run(page("numResults", "3", "startIndex", "3", "sortBy", "colour"), list);
    assertTrue(html, html.contains(">banana</td></tr>\n<tr class=\"bLight\"><td align=\"left\" valign=\"middle\">kiwi</td></tr>\n</tbody>"));
    // Previous steps back by the page size, from 3 to 0.
    assertTrue(html, html.contains("Displaying 4 to 5 of 5</span> <span class=\"pagingLinks\">"
                                   + "<a href=\"/webapps/taglibs/fruit.jsp?numResults=3&amp;shop=1&amp;startIndex=0&amp;sortBy=colour\">Previous</a>"));
    // A start past the end shows the last page; a negative page size shows all without paging links.
    assertTrue(run(page("startIndex", "9"), list(2)).contains("Displaying 5 to 5 of 5"));
    // The non-numeric start is taken as no start, and a size of -1 puts all five on one page with
    // no paging links.
    html = run(page("startIndex", "x"), list(-1));
    assertTrue(html, html.contains("Displaying 1 to 5 of 5</span></div>"));
  }

  @Test
  public void aListRunByHandListsEachRowOnceAndMayShowOnlyItsHeader() throws Exception
  {
    // As the form elements drive it: one doAfterBody before the rows, then one after each row.
    for (boolean hideData : new boolean[] { false, true })
    {
      MockPageContext page = page();
      ListTag list = new ListTag();
      list.setPageContext(page);
      list.setCollection(Arrays.asList("x", "y"));
      // The object id is not read here, since each element is given its content directly.
      list.setObjectId("xxxx");
      list.setResultsPerPage(-1);
      list.setHidePaging(true);
      list.setInline(true);
      list.setWidth("75%");
      list.setHideData(hideData);
      list.doStartTag();
      list.doAfterBody();
      for (String item : Arrays.asList("x", "y"))
      {
        element(page, list, "Item", null, null, item);
        list.doAfterBody();
      }
      list.doEndTag();
      String html = TestPages.output(page);
      assertTrue(html, html.startsWith("<table class=\"list\" width=\"75%\">\n<thead>\n<tr class=\"listHeader\"><th scope=\"col\">Item</th></tr>\n</thead>\n<tbody>\n"));
      // Counting the striped rows gives 2 normally and 0 with hideData, while the header is still
      // written.
      assertEquals(html, hideData ? 0 : 2, html.split("<tr class=\"b").length - 1);
      assertFalse(html, html.contains("pagingBar"));
    }
  }

  @Test
  public void aListWithoutCollectionShowsTheCachedOneAndItsLinksCarryTheKey() throws Exception
  {
    MockPageContext page = page();
    // The key names a cached loader that returns FRUIT; a list with no collection of its own shows
    // that cached collection.
    String key = ListTagUtil.initFromCache((MockHttpServletRequest)page.getRequest(), request -> FRUIT);
    ListTag list = list(4);
    list.setCollection(null);
    String html = run(page, list);
    // Links carry the key so the next page can reload the same cached collection.
    assertTrue(html, html.contains("<a href=\"/webapps/taglibs/page.jsp?startIndex=4&amp;sortBy=name&amp;collectionKey=" + key + "\">Next</a>"));
  }

  @Test
  public void anElementWithAnEmptyBodyGivesAnEmptyCell() throws Exception
  {
    MockPageContext page = page();
    ListTag list = list(-1);
    list.setPageContext(page);
    list.setObjectId("fruit");
    int next = list.doStartTag();
    while (next != Tag.SKIP_BODY)
    {
      // An element with no name and no comparator is not sortable, and its null content gives an
      // empty cell.
      element(page, list, "Note", null, null, null);
      next = list.doAfterBody();
    }
    list.doEndTag();
    String html = TestPages.output(page);
    // Splitting on the empty cell counts them: one per fruit, five in all.
    assertEquals(html, 5, html.split("<td align=\"left\" valign=\"middle\"></td>").length - 1);
  }

  @Test
  public void anEmptyCollectionSaysSo() throws Exception
  {
    ListTag list = list(2);
    list.setCollection(Collections.emptyList());
    String html = run(page(), list);
    // The message spans the one column, so colspan is 1.
    assertTrue(html, html.contains("<tbody>\n<tr><td class=\"noItems\" colspan=\"1\">No items found.</td></tr>\n</tbody>"));
  }

  @Test
  public void thePaginationListPagesByTheRecordCount() throws Exception
  {
    // The collection is the whole set: a start past the record count moves back by a page size.
    List<String> hundred = new ArrayList<String>();
    for (int i = 1; i <= 100; i++)
    {
      // Zero-padding keeps string order the same as numeric order, item001 to item100.
      hundred.add(String.format("item%03d", i));
    }
    PaginationListTag list = new PaginationListTag();
    list.setCollection(hundred);
    // The record count equals the collection's size, so the collection is the whole set.
    list.setRecordCount(100);
    String html = run(page("startIndex", "120"), list);
    assertTrue(html, html.contains(">item076</td>") && html.contains(">item100</td>") && !html.contains(">item075<"));
    // The test expects the 25 rows item076 to item100 for start 120.
    assertTrue(html, html.contains("Displaying 76 to 100 of 100"));
    // Above the collection's size, the record count makes the collection the current page of a larger set.
    list = new PaginationListTag();
    list.setCollection(FRUIT);
    // A record count of 12 against five items makes FRUIT the current page of a larger set.
    list.setRecordCount(12);
    list.setResultsPerPage(5);
    html = run(page("startIndex", "5", "sortBy", "name"), list);
    // Start 5 with a size of 5 is the second page, rows 6 to 10 of 12, filled by FRUIT sorted by
    // name, so apple appears.
    assertTrue(html, html.contains(">apple</td>") && html.contains("Displaying 6 to 10 of 12"));
  }

  /** A comparator tag ordering by length, as a page's comparator tags do. */
  public static class LengthComparatorTag extends ComparatorTag
  {
    @Override
    protected Comparator<Object> buildComparator()
    {
      // Orders by the length of each object's toString text.
      Comparator<Object> byLength = Comparator.comparingInt(o -> o.toString().length());
      // When not ascending, the length order is reversed.
      return isAscending() ? byLength : byLength.reversed();
    }
  }

  @Test
  public void aComparatorTagSortsItsElementOrGoesIntoItsScope() throws Exception
  {
    MockPageContext page = page("sortBy", "length");
    ListTag list = list(5);
    list.setPageContext(page);
    list.setObjectId("fruit");
    int next = list.doStartTag();
    while (next != Tag.SKIP_BODY)
    {
      ListElementTag element = new ListElementTag();
      element.setPageContext(page);
      element.setParent(list);
      // The element name matches sortBy=length, so this column decides the order.
      element.setName("length");
      element.setContentOverride((String)page.getAttribute("fruit"));
      element.doStartTag();
      LengthComparatorTag comparator = new LengthComparatorTag();
      comparator.setJspContext(page);
      // A comparator nested in an element hands its comparator to that element, as isNested
      // confirms.
      comparator.setParent(element);
      // Descending by length gives banana (6), then apple (5), then pear (4), then fig (3).
      comparator.setAscending(false);
      comparator.doTag();
      assertTrue(comparator.isNested());
      element.doEndTag();
      next = list.doAfterBody();
    }
    list.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.indexOf(">banana<") < html.indexOf(">apple<") && html.indexOf(">apple<") < html.indexOf(">pear<")
                     && html.indexOf(">pear<") < html.indexOf(">fig<"));

    LengthComparatorTag scoped = new LengthComparatorTag();
    scoped.setJspContext(page);
    scoped.setVar("byLength");
    scoped.setScope("request");
    scoped.doTag();
    // With a var and request scope and no enclosing element, the comparator is stored as a request
    // attribute.
    assertTrue(page.getRequest().getAttribute("byLength") instanceof Comparator);
  }

  @Test
  public void misplacedOrUnnamedPartsAreRefused() throws Exception
  {
    MockPageContext page = page();
    try
    {
      // A null parent leaves the element without a list to join.
      element(page, null, "Alone", null, null, "x");
      fail();
    }
    catch (JspException e)
    {
      assertEquals("ListElementTag must have enclosing ListTag.", e.getMessage());
    }
    ListTag list = list(5);
    list.setPageContext(page);
    list.setObjectId("fruit");
    list.doStartTag();
    try
    {
      // A comparator makes the element sortable, and a sortable element with no name is refused.
      element(page, list, "Fruit", null, Comparator.naturalOrder(), "x");
      fail();
    }
    catch (JspException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("A sortable list element must have a NAME attribute"));
    }
    LengthComparatorTag comparator = new LengthComparatorTag();
    comparator.setJspContext(page);
    try
    {
      // With neither an enclosing element nor a var, there is nowhere for the comparator to go;
      // the message uses the subclass's simple name.
      comparator.doTag();
      fail();
    }
    catch (JspException e)
    {
      assertEquals("LengthComparatorTag must either be nested in a ListElementTag, or provide a var attribute.", e.getMessage());
    }
  }
}
