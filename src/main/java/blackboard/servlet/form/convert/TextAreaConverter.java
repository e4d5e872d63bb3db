package blackboard.servlet.form.convert;

import blackboard.base.FormattedText;
import blackboard.servlet.form.element.TextAreaElement;
import blackboard.platform.forms.TextArea;
import blackboard.servlet.form.FormElement;

/**
 * Converts a text area into a text box holding the attribute's formatted text.
 */
public class TextAreaConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link TextArea})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    TextArea field = (TextArea) theField;
    TextAreaElement element = setUp(new TextAreaElement(), field);
    element.setName(getName(field, namespace));
    element.setValue((FormattedText) getFieldValue(field, value));
    return element;
  }
}
