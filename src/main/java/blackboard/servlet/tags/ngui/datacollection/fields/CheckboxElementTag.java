/*
 * Checkbox variant of the option element: it sets the Checkbox input type, then runs
 * OptionElementTag's shared start logic.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import javax.servlet.jsp.JspException;

public class CheckboxElementTag extends OptionElementTag
{

  /* 
   * (non-Javadoc)
   * @see blackboard.servlet.tags.ngui.datacollection.fields.OptionElementTag#doStartTag()
   */
  @Override
  public int doStartTag() throws JspException
  {
    setInputType(InputType.Checkbox);

    return super.doStartTag();
  }

}
