package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.NumberElement;
import blackboard.platform.forms.InputInteger;
import blackboard.servlet.form.FormElement;

/**
 * Converts a field of a integer number into a number field in the locale's format.
 */
public class IntegerConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link InputInteger})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    InputInteger field = (InputInteger) theField;
    NumberElement element = setUp(new NumberElement(), field);
    element.setName(getName(field, namespace));
    element.setValue(getFieldValue(field, value));
    return element;
  }
}
