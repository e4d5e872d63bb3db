package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.TimeElement;
import blackboard.platform.forms.InputTime;
import blackboard.servlet.form.FormElement;

/**
 * Converts a time field into a time picker.
 */
public class TimeConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link InputTime})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    InputTime field = (InputTime) theField;
    TimeElement element = setUp(new TimeElement(), field);
    element.setName(getName(field, namespace));
    element.setValue(getFieldValue(field, value));
    return element;
  }
}
