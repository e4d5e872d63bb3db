/*
 * Checks data element tags. A required element flags the request and prints a required marker, and
 * its attributes are reset at end, so a reused tag renders bare. A sub element keeps the id it was
 * given.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import javax.servlet.jsp.PageContext;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class DataElementTagTest
{
  @Test
  public void requiredElementFlagsTheRequestAndItsAttributesEndWithIt() throws Exception
  {
    MockPageContext page = TestPages.pageFor("instructor");
    DataElementTag tag = new DataElementTag();
    tag.setPageContext(page);
    tag.setLabel("Name");
    // The upper-case TRUE is still taken as required.
    tag.setRequired("TRUE");
    tag.doStartTag();
    tag.doEndTag();
    // The flag is stored as the string "true" in request scope, so later tags on the same request
    // can see it.
    assertEquals("true", page.getAttribute("hasRequired", PageContext.REQUEST_SCOPE));
    // The second run sets nothing new, which shows that doEndTag cleared the label and the
    // required flag; the cleared flag reads as "false".
    tag.doStartTag();
    tag.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<span class=\"required\" title=\"Required\">*</span> Name</div>"));
    assertTrue(html, html.contains("<li class=\"dataElement\">\n  <div class=\"label\"></div>"));
    assertEquals("false", tag.getRequired());
  }

  @Test
  public void subElementKeepsItsId() throws Exception
  {
    MockPageContext page = TestPages.pageFor("instructor");
    DataSubElementTag tag = new DataSubElementTag();
    tag.setPageContext(page);
    tag.setId("subSoilElement");
    tag.setLabel("Subsoil");
    tag.doStartTag();
    tag.doEndTag();
    String html = TestPages.output(page);
    // A sub element opens its own ol and puts the id on its li.
    assertTrue(html, html.contains("<ol><li id=\"subSoilElement\" class=\"dataElement\">"));
  }
}
