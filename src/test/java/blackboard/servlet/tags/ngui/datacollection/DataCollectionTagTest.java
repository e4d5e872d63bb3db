/*
 * Drives the data collection tags by hand on a mock page. It calls setPageContext or
 * setJspContext, then setParent, then the start and end or doTag calls in the nesting order a
 * container would use. It then reads the written markup back through TestPages.output. The refusal
 * cases build single tags that lack a parent or a title and check only the type of exception
 * thrown.
 */
package blackboard.servlet.tags.ngui.datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The rules the data collection rests on: steps and submit steps need a data collection, and the
 * submit step explains the required mark only when a required field is inside.
 */
public class DataCollectionTagTest
{
  /**
   * Keeps the container's order: collection start, element start and end, the submit, then
   * collection end. The submit therefore runs after the element is finished and before the
   * collection closes.
   */
  private static String render(boolean withRequiredField) throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    DataCollectionTag collection = new DataCollectionTag();
    collection.setPageContext(page);
    collection.doStartTag();
    DataElementTag element = new DataElementTag();
    element.setPageContext(page);
    element.setParent(collection);
    element.setLabel("Name");
    element.setIsRequired(withRequiredField);
    element.doStartTag();
    element.doEndTag();
    StepSubmitTag submit = new StepSubmitTag();
    submit.setJspContext(page);
    submit.setParent(collection);
    submit.doTag();
    collection.doEndTag();
    return TestPages.output(page);
  }

  @Test
  public void requiredMessageOnlyWithARequiredField() throws Exception
  {
    // Only the required flag differs between the two renders, and the message paragraph is matched
    // with its exact class attribute.
    assertTrue(render(true).contains("<p class=\"requiredFieldsMessage\">"));
    assertFalse(render(false).contains("<p class=\"requiredFieldsMessage\">"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void stepNeedsADataCollection()
  {
    StepTag step = new StepTag();
    step.setPageContext(TestPages.pageFor("jdoe"));
    step.setTitle("Alone");
    step.doStartTag();
  }

  @Test(expected = IllegalArgumentException.class)
  public void stepNeedsATitle()
  {
    // The step has a collection as parent but no title and no page context, so the test expects a
    // refusal for the missing title alone.
    DataCollectionTag collection = new DataCollectionTag();
    StepTag step = new StepTag();
    step.setParent(collection);
    step.doStartTag();
  }

  @Test(expected = JspException.class)
  public void stepSubmitNeedsADataCollection() throws Exception
  {
    StepSubmitTag submit = new StepSubmitTag();
    submit.setJspContext(TestPages.pageFor("jdoe"));
    submit.doTag();
  }
}
