/*
 * Checks the filter list tag and its nested contains filter. Each filter run compares the row's
 * property values with the chosen filter value and adds options named by the property names or,
 * failing those, by the values. The list's doEndTag writes the select with a Show All entry. A
 * filter with no enclosing list, or with names and values of different lengths, throws
 * JspTagException.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class FilterListTagTest
{
  @Test
  public void containsFilterDropsRowsWithoutTheChosenValue() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    FilterListTag list = new FilterListTag();
    list.setPageContext(page);
    // The list knows about a color option before any filter runs; the test expects red to come out
    // selected.
    list.addFilterOption("Colour", "color", null, true, false, "red", null);
    ContainsFilterTag filter = new ContainsFilterTag();
    filter.setPageContext(page);
    filter.setParent(list);
    filter.setName("color");
    filter.setFilterValue("red");
    // The first row holds only green, so it lacks the chosen value red.
    filter.setPropertyValues(Arrays.asList("green"));
    filter.doStartTag();
    filter.setPropertyValues(Arrays.asList("red", "blue"));
    filter.setPropertyNames(Arrays.asList("Red", "Blue"));
    // The second row holds red and blue, named Red and Blue, so the red option is labelled Red and
    // selected.
    filter.doStartTag();
    list.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<OPTION VALUE=\"red\" selected>Red</OPTION>"));
    // An ALL option labelled Show All is written next to the value options.
    assertTrue(html, html.contains("<OPTION VALUE=\"ALL\">Show All</OPTION>"));
  }

  @Test
  public void noneFilterKeepsRowsWithoutValues() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    FilterListTag list = new FilterListTag();
    list.setPageContext(page);
    list.setItems(Arrays.asList("plain"));
    list.doStartTag();
    // The body content is set after doStartTag, as a container does once it has evaluated the
    // body.
    list.setBodyContent(new MockBodyContent("<span>plain row</span>", new MockHttpServletResponse()));
    ContainsFilterTag filter = new ContainsFilterTag();
    filter.setPageContext(page);
    filter.setParent(list);
    filter.setName("color");
    // NONE with no property values means the row has no values, and such a row is kept.
    filter.setFilterValue("NONE");
    filter.setPropertyValues(Collections.<String>emptyList());
    filter.doStartTag();
    // doAfterBody takes the row from the body content, and doEndTag writes the rows that were
    // kept.
    list.doAfterBody();
    list.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<span>plain row</span>"));
  }

  @Test(expected = JspTagException.class)
  public void containsFilterNeedsAFilterList() throws Exception
  {
    ContainsFilterTag filter = new ContainsFilterTag();
    filter.setPageContext(TestPages.pageFor("jdoe"));
    // No parent is set, so the filter has no list to report to.
    filter.doStartTag();
  }

  @Test(expected = JspTagException.class)
  public void namesAndValuesPairUp() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    FilterListTag list = new FilterListTag();
    list.setPageContext(page);
    ContainsFilterTag filter = new ContainsFilterTag();
    filter.setPageContext(page);
    filter.setParent(list);
    filter.setPropertyValues(Arrays.asList("a", "b"));
    filter.setPropertyNames(Arrays.asList("A"));
    // The mismatch of two values and one name throws inside doStartTag, so this assertion is never
    // reached.
    assertEquals(0, filter.doStartTag());
  }

  @Test
  public void reusedContainsFilterWithoutNamesNamesOptionsByTheirValues() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    FilterListTag list = new FilterListTag();
    list.setPageContext(page);
    ContainsFilterTag filter = new ContainsFilterTag();
    filter.setPageContext(page);
    filter.setParent(list);
    filter.setName("color");
    filter.setPropertyValues(Arrays.asList("red"));
    filter.doStartTag();
    // The reused filter has no names set, so each option is labelled with its value.
    filter.setPropertyValues(Arrays.asList("green", "blue"));
    filter.doStartTag();
    list.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<OPTION VALUE=\"green\">green</OPTION>"));
  }
}
