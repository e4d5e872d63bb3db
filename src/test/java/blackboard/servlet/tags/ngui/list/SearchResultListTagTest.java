/*
 * Runs the search result list as a simple tag on a mock page and checks the result range
 * attributes and the paging links in its output.
 */
package blackboard.servlet.tags.ngui.list;

import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * A search result list in the middle of its results links to the pages around it.
 */
public class SearchResultListTagTest
{
  @Test
  public void linksToThePreviousAndNextPages() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    SearchResultListTag tag = new SearchResultListTag();
    tag.setJspContext(page);
    tag.setBasePagingUrl("/search");
    tag.setTotalResults(25);
    tag.setCurrentPage(2);
    tag.setResultsPerPage(10);
    tag.doTag();
    String html = TestPages.output(page);
    // Page 2 at ten per page covers results 11 to 20 of 25, and the links go to pages 1 and 3 with
    // the same page size.
    assertTrue(html, html.contains("data-start=\"11\" data-end=\"20\" data-total=\"25\""));
    assertTrue(html, html.contains("href=\"/search?pageIndex=1&resultsPerPage=10\""));
    assertTrue(html, html.contains("href=\"/search?pageIndex=3&resultsPerPage=10\""));
  }

  @Test
  public void withoutPageAttributesShowsTheFirstTenResults() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    SearchResultListTag tag = new SearchResultListTag();
    tag.setJspContext(page);
    tag.setBasePagingUrl("/search");
    tag.setTotalResults(25);
    tag.doTag();
    String html = TestPages.output(page);
    // With neither current page nor page size set, the expected range is 1 to 10, the same as page
    // 1 at ten per page.
    assertTrue(html, html.contains("data-start=\"1\" data-end=\"10\" data-total=\"25\""));
  }
}
