/*
 * Form element that shows a plain instruction string by passing it to a StepInstructionsRenderer,
 * which writes to the page output.
 */
package blackboard.servlet.form.element;

import blackboard.servlet.form.FormElement;
import blackboard.servlet.renderer.ngui.datacollection.StepInstructionsRenderer;
import blackboard.servlet.tags.InstructionsTag;

import javax.servlet.jsp.PageContext;

public class InstructionsElement extends FormElement
{
  String _value;
  InstructionsTag _tag;

  public void setValue(String msg)
  {
    _value = msg;
  }

  public String getValue()
  {
    return( _value );
  }

  /* (non-Javadoc)
   * @see blackboard.servlet.form.FormElement#render(javax.servlet.jsp.PageContext)
   */
  @Override
  public void render(PageContext pageContext) throws Exception
  {
    // A new renderer is made on each call from the current _value, so a value set with setValue
    // applies at the next render.
    StepInstructionsRenderer siRenderer = new StepInstructionsRenderer(_value);
    siRenderer.render(pageContext.getOut());
  }
}
