package blackboard.servlet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The example page of area 6 (pickers), fetched over HTTP from the built web application.
 */
public class Area6PageIT
{
  @Test
  public void servesThePickersInThePageFrame() throws Exception
  {
    String html = JettyPages.page("/webapps/taglibs/examples/area6.jsp", "instructor");
    assertTrue(html, html.contains("id=\"contentPanel\""));
    assertTrue(html, html.contains("id=\"excludeFoldersPicker\" class=\"excludeFoldersPicker\" data-org=\"false\""));
    assertTrue(html, html.contains("courseFilesExcludeFoldersPicker.courseId = '_6_1'"));
    assertTrue(html, html.contains("<label for=\"recipients\">Recipients</label>"));
    assertTrue(html, html.contains("selectMultiple=true&amp;onlyShowEnabled=true&amp;hideGuest=true"
                                   + "&amp;entitlementFilter=course.user.VIEW&amp;enrollTypeString=Enrolled&amp;elementId=recipients"));
  }
}
