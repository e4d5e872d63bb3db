package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.HiddenElement;
import blackboard.platform.forms.InputHidden;
import blackboard.servlet.form.FormElement;

/**
 * Converts a hidden field into a hidden input holding the attribute.
 */
public class HiddenInputConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link InputHidden})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    InputHidden field = (InputHidden) theField;
    HiddenElement element = setUp(new HiddenElement(), field);
    element.setName(getName(field, namespace));
    element.setValue(getFieldValue(field, value));
    return element;
  }
}
