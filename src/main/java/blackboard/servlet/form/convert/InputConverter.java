package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.TextElement;
import blackboard.util.StringUtil;
import blackboard.platform.forms.InputText;
import blackboard.servlet.form.FormElement;

/**
 * Converts a text field into a one-line text input holding the attribute (empty when it has none).
 */
public class InputConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link InputText})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    InputText field = (InputText) theField;
    TextElement element = setUp(new TextElement(), field);
    element.setName(getName(field, namespace));
    element.setValue(StringUtil.valueOf(getFieldValue(field, value), ""));
    return element;
  }
}
