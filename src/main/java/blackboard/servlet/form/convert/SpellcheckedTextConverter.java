package blackboard.servlet.form.convert;

import blackboard.base.FormattedText;
import blackboard.servlet.form.element.VTBEElement;
import blackboard.platform.forms.SpellcheckedText;
import blackboard.servlet.form.FormElement;

/**
 * Converts a spell checked text into a text box with the text editor holding the attribute's formatted text.
 */
public class SpellcheckedTextConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link SpellcheckedText})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    SpellcheckedText field = (SpellcheckedText) theField;
    VTBEElement element = setUp(new VTBEElement(), field);
    element.setName(getName(field, namespace));
    element.setValue((FormattedText) getFieldValue(field, value));
    return element;
  }
}
