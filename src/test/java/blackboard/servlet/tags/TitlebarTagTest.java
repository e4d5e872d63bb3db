package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.TitlebarContextButtonBean;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class TitlebarTagTest
{
  @Test
  public void buttonsReachTheirTitlebarAndALaterOneWins() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TitlebarTag bar = new TitlebarTag();
    bar.setPageContext(page);
    TitlebarButtonTag help = new TitlebarButtonTag();
    help.setPageContext(page);
    help.setParent(bar);
    help.setTitle("Help");
    help.doStartTag();
    help.doEndTag();
    assertEquals("Help", bar.getTitlebarButton().getTitle());
    TitlebarContextButtonTag context = new TitlebarContextButtonTag();
    context.setPageContext(page);
    context.setParent(bar);
    context.setActive("tools");
    context.doStartTag();
    context.doEndTag();
    assertEquals("tools", ((TitlebarContextButtonBean)bar.getTitlebarButton()).getActive());
  }

  @Test(expected = JspTagException.class)
  public void aButtonNeedsATitlebar() throws Exception
  {
    TitlebarButtonTag help = new TitlebarButtonTag();
    help.setPageContext(TestPages.pageFor("jdoe"));
    help.doStartTag();
  }

  @Test
  public void aBlankTitleWithoutNavigationItemShowsTheError() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    TitlebarTag bar = new TitlebarTag();
    bar.setPageContext(page);
    bar.doStartTag();
    bar.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("ERROR: No Title Provided to TitlebarTag"));
    assertTrue(html, html.contains("blackboard_on.gif"));
    assertTrue(TitlebarTag.isTitlebarPresent(page));
  }
}
