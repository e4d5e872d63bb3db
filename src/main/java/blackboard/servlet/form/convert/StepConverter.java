package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.StepElement;
import blackboard.platform.forms.Step;
import blackboard.servlet.form.FormElement;

/**
 * Converts a step into a step of the form; the marshaller adds its fields.
 */
public class StepConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link Step})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    Step field = (Step) theField;
    StepElement element = new StepElement();
    element.setTitle(field.getTitle());
    return element;
  }
}
