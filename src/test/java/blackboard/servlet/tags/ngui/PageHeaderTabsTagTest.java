/*
 * Builds a tab on a mock page and runs it in two wrong places: alone, and under a tabs tag that
 * has no page header around it. Each case must be refused.
 */
package blackboard.servlet.tags.ngui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * Page header tabs: a tab belongs in its tabs tag, and the tabs in a page header.
 */
public class PageHeaderTabsTagTest
{
  private static PageHeaderTabTag tab(MockPageContext page)
  {
    PageHeaderTabTag tab = new PageHeaderTabTag();
    tab.setJspContext(page);
    tab.setTitle("Tools");
    tab.setUrl("/tools");
    return tab;
  }

  @Test(expected = IllegalArgumentException.class)
  public void tabOutsideItsTabsIsRejected() throws Exception
  {
    // With no parent set, the tab throws IllegalArgumentException from doTag.
    tab(TestPages.pageFor("jdoe")).doTag();
  }

  @Test
  public void tabsOutsideAPageHeaderFail() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    PageHeaderTabsTag tabs = new PageHeaderTabsTag();
    tabs.setPageContext(page);
    tabs.doStartTag();
    PageHeaderTabTag tab = tab(page);
    tab.setParent(tabs);
    tab.doTag();
    try
    {
      // Under its tabs tag the tab is accepted. The header check runs only when the tabs tag ends,
      // and it comes wrapped as the cause of a JspException.
      tabs.doEndTag();
      fail("tabs without a header");
    }
    catch (JspException e)
    {
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("inside a PageHeader"));
    }
  }
}
