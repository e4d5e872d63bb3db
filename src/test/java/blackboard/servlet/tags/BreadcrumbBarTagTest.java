/*
 * Checks the breadcrumb bar tag and its crumb tag through a mock page. A crumb with no enclosing
 * bar fails at start. The bar refuses a handle that names no stored navigation item, and any mode
 * but enable. A bar with neither a course nor a navigation item lists no crumbs and writes
 * nothing. Each test builds its own tag and page for user jdoe.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The rules of the classic breadcrumb bar and its crumbs.
 */
public class BreadcrumbBarTagTest
{
  @Test
  public void breadcrumbOutsideABarIsRejected() throws Exception
  {
    BreadcrumbTag crumb = new BreadcrumbTag();
    // No parent tag is set, so the crumb cannot find a bar when it starts.
    crumb.setPageContext(TestPages.pageFor("jdoe"));
    try
    {
      crumb.doStartTag();
      fail("a breadcrumb needs its bar");
    }
    catch (JspTagException e)
    {
      assertEquals("BreadcrumbTag must have enclosing BreadcrumbBarTag.", e.getMessage());
    }
  }

  @Test
  public void unknownHandleAndUnsupportedModeAreRejected() throws Exception
  {
    BreadcrumbBarTag bar = new BreadcrumbBarTag();
    bar.setPageContext(TestPages.pageFor("jdoe"));
    bar.setHandle("no_such_item");
    try
    {
      bar.doStartTag();
      fail("the handle names no navigation item");
    }
    catch (JspTagException e)
    {
      // Only part of the message is matched, so the text after the handle may change freely.
      assertTrue(e.getMessage(), e.getMessage().contains("No navigation item no_such_item"));
    }
    try
    {
      // The setter throws by itself, so no doStartTag call is needed to reach the check.
      bar.setMode("edit");
      fail("only enable is a mode");
    }
    catch (JspTagException e)
    {
      assertEquals("edit is an unsupported mode.Supported mode is: enable", e.getMessage());
    }
  }

  @Test
  public void barWithoutCourseOrNavigationItemWritesNothing() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    BreadcrumbBarTag bar = new BreadcrumbBarTag();
    bar.setPageContext(page);
    bar.setEnvironment("ctrl_panel");
    bar.doStartTag();
    // The environment was set to ctrl_panel, yet it reads back as course once the tag has started.
    assertEquals("course", bar.getEnvironment());
    assertTrue(bar.getBreadcrumbs().isEmpty());
    bar.doEndTag();
    assertEquals("", TestPages.output(page));
  }
}
