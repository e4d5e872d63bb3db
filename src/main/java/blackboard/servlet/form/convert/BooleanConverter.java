package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.CheckboxElement;
import blackboard.platform.forms.InputBoolean;
import blackboard.servlet.form.FormElement;

/**
 * Converts a yes/no field into a checkbox, checked when the attribute is true.
 */
public class BooleanConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link InputBoolean})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    InputBoolean field = (InputBoolean) theField;
    CheckboxElement element = setUp(new CheckboxElement(), field);
    element.setName(getName(field, namespace));
    element.setValue("true");
    element.setIsSelected(Boolean.TRUE.equals(getFieldValue(field, value)));
    return element;
  }
}
