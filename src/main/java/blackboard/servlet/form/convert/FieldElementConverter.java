package blackboard.servlet.form.convert;

import blackboard.platform.forms.Field;
import blackboard.servlet.form.BaseFieldConverter;
import blackboard.servlet.form.FormElement;

/**
 * Base of the converters of fields: gives the element the label, help text, required mark and
 * writability of its field.
 */
public abstract class FieldElementConverter extends BaseFieldConverter
{
  /**
   * @param element the element made for the field
   * @param field the field
   * @return the element
   */
  protected <E extends FormElement> E setUp(E element, Field field)
  {
    element.setLabel(field.getLabel());
    element.setHelpText(field.getHelpText());
    element.setIsRequired(field.getIsRequired());
    element.setIsWritable(field.getIsWritable());
    return element;
  }

  /**
   * @param field the field
   * @param value the object containing the field, or null when the form shows no object
   * @return the value of the field's attribute in the object, or null
   * @throws Exception when the value cannot be read
   */
  protected Object getFieldValue(Field field, Object value) throws Exception
  {
    return value == null ? null : getValue(field.getAttribute(), value);
  }
}
