package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.StringEnumElement;

import java.util.Collection;
import blackboard.platform.forms.StringPicker;
import blackboard.servlet.form.FormElement;

/**
 * Converts a string picker into a list of texts to add to and remove from, holding the strings of the attribute.
 */
public class StringEnumConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link StringPicker})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    StringPicker field = (StringPicker) theField;
    StringEnumElement element = setUp(new StringEnumElement(), field);
    element.setName(getName(field, namespace));
    element.setAttributeLabel(field.getLabel());
    Object strings = getFieldValue(field, value);
    if (strings != null)
    {
      for (Object s : (Collection<?>) strings)
      {
        element.addItem(String.valueOf(s));
      }
    }
    return element;
  }
}
