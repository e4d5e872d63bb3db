/*
 * Checks the deployment list picker tag. A malformed work context id is refused with
 * IllegalStateException. A picker with no lists writes only its table header and hidden fields.
 * List names and terms are HTML-escaped both in attribute values and in cell text.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The rules of the deployment list picker.
 */
public class DeploymentListPickerTagTest
{
  @Test
  public void malformedWorkContextIdIsRejected()
  {
    try
    {
      new DeploymentListPickerTag().setWorkContextId("unit 7");
      fail("a work context id starts with _ and has no blanks");
    }
    catch (IllegalStateException e)
    {
      // The message repeats the id exactly as given.
      assertEquals("Unable to create work context id from id: unit 7", e.getMessage());
    }
  }

  @Test
  public void optionalPickerWithoutListsWritesHeaderOnly() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    DeploymentListPickerTag tag = new DeploymentListPickerTag();
    tag.setPageContext(page);
    tag.setElementId("lists");
    tag.setLabel("Lists");
    tag.doStartTag();
    tag.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<th scope=\"col\">List Name</th>"));
    // The hidden field's name is built from the element id lists.
    assertTrue(html, html.contains("<input type='hidden' name='bckground.lists.color' value='bWhite' />"));
    // With no existing selections, no remove checkbox is written.
    assertFalse(html, html.contains("remove.lists.ckbox"));
  }

  @Test
  public void listNamesAreWrittenAsText() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    DeploymentListPickerTag tag = new DeploymentListPickerTag();
    tag.setPageContext(page);
    tag.setElementId("lists");
    // The name and term contain markup and an apostrophe, so they test escaping in both places
    // they are written.
    tag.setExistingSelections(Arrays.asList(new DeploymentListPickerTag.ListPickerElement.PickerItem(
        "_8_31", "Tom's <b>class</b>", "course", "list.course", "Spring <b>term</b>", true)));
    // doEndTag alone writes the rows; no doStartTag call is needed here.
    tag.doEndTag();
    String html = TestPages.output(page);
    // The apostrophe becomes &#39; and the angle brackets become &lt; and &gt;, so the name cannot
    // end the single-quoted attribute.
    assertTrue(html, html.contains(" Tom&#39;s &lt;b&gt;class&lt;/b&gt;' />"));
    assertTrue(html, html.contains(">Tom&#39;s &lt;b&gt;class&lt;/b&gt;</td>"));
    assertTrue(html, html.contains(">Spring &lt;b&gt;term&lt;/b&gt;</td>"));
  }
}
