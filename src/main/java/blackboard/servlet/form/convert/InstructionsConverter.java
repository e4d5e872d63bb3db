package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.InstructionsElement;
import blackboard.platform.forms.Instructions;
import blackboard.servlet.form.FormElement;

/**
 * Converts instructions into the instructions of their step.
 */
public class InstructionsConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link Instructions})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    Instructions field = (Instructions) theField;
    InstructionsElement element = new InstructionsElement();
    element.setLabel(field.getLabel());
    element.setValue(field.getText());
    return element;
  }
}
