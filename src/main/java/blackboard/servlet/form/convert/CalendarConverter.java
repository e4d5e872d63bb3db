package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.CalendarElement;
import blackboard.platform.forms.InputDate;
import blackboard.servlet.form.FormElement;

/**
 * Converts a date field into a date picker showing the attribute's calendar.
 */
public class CalendarConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link InputDate})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    InputDate field = (InputDate) theField;
    CalendarElement element = setUp(new CalendarElement(), field);
    element.setName(getName(field, namespace));
    element.setValue(getFieldValue(field, value));
    return element;
  }
}
