package blackboard.servlet.form.convert;

import blackboard.servlet.form.AttributeValueRenderer;
import blackboard.servlet.form.element.DisplayFieldElement;
import blackboard.platform.forms.DisplayField;
import blackboard.servlet.form.FormElement;

/**
 * Converts a display field into the attribute's value as text (see AttributeValueRenderer).
 */
public class DisplayFieldConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link DisplayField})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    DisplayField field = (DisplayField) theField;
    DisplayFieldElement element = setUp(new DisplayFieldElement(), field);
    element.setName(getName(field, namespace));
    element.setValue(AttributeValueRenderer.renderValue(field.getAttribute(), value));
    return element;
  }
}
