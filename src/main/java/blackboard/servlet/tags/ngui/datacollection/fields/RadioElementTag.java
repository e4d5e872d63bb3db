package blackboard.servlet.tags.ngui.datacollection.fields;

import javax.servlet.jsp.JspException;

/**
 * Tag handler for a radio form field
 */
public class RadioElementTag extends OptionElementTag
{
  /**
   * Sets the input type to radio.
   */
  public int doStartTag() throws JspException
  {
    // The type is set before the parent's validation, which throws when the input type is null.
    setInputType(InputType.Radio);
    return super.doStartTag();
  }

}
