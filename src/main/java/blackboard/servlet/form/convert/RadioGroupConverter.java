package blackboard.servlet.form.convert;

import blackboard.persist.metadata.EnumeratedAttributeDefinition;
import blackboard.platform.forms.RadioGroup;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.enumeration.RadioGroupElement;

/**
 * Converts a radio group into one radio button for each value of its enumerated attribute, the
 * attribute's value checked.
 */
public class RadioGroupConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link RadioGroup})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    RadioGroup field = (RadioGroup) theField;
    RadioGroupElement element = setUp(new RadioGroupElement(getName(field, namespace)), field);
    Object current = getFieldValue(field, value);
    for (EnumeratedAttributeDefinition.EnumeratedValue option
         : ((EnumeratedAttributeDefinition) field.getAttribute()).getEnumeratedValues())
    {
      element.addOption(option.getLabel(), option.getExternalString())
             .setIsSelected(option.getEnumValue().equals(current));
    }
    return element;
  }
}
