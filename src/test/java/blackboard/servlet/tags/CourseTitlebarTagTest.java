/*
 * Checks that the course title bar tag throws JspTagException at start when the page has neither a
 * course context nor a course.
 */
package blackboard.servlet.tags;

import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;

public class CourseTitlebarTagTest
{
  @Test(expected = JspTagException.class)
  public void needsACourseContextOrACoursePage() throws Exception
  {
    CourseTitlebarTag tag = new CourseTitlebarTag();
    tag.setPageContext(TestPages.pageFor("jdoe"));
    tag.doStartTag();
  }
}
