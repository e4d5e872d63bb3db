package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.DateTimeElement;
import blackboard.platform.forms.InputDateTime;
import blackboard.servlet.form.FormElement;

/**
 * Converts a date and time field into a date and time picker.
 */
public class DateTimeConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link InputDateTime})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    InputDateTime field = (InputDateTime) theField;
    DateTimeElement element = setUp(new DateTimeElement(), field);
    element.setName(getName(field, namespace));
    element.setValue(getFieldValue(field, value));
    return element;
  }
}
