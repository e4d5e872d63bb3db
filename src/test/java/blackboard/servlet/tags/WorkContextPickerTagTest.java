/*
 * Checks a work context picker with element id units, an optional picker that is given no
 * contexts.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The rules of the work context picker.
 */
public class WorkContextPickerTagTest
{
  @Test
  public void optionalPickerWithoutContextsWritesHeaderOnly() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    WorkContextPickerTag tag = new WorkContextPickerTag();
    tag.setPageContext(page);
    tag.setElementId("units");
    tag.setLabel("Units");
    // The output must hold the column header and a hidden background color field named after the
    // element id, bckground.units.color, but no remove checkbox and no formCheckList, since there
    // are no contexts to list.
    tag.doStartTag();
    tag.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<th scope=\"col\">Work Contexts</th>"));
    assertTrue(html, html.contains("<input type='hidden' name='bckground.units.color' value='bWhite' />"));
    assertFalse(html, html.contains("remove.units.ckbox"));
    assertFalse(html, html.contains("formCheckList"));
  }
}
