package blackboard.servlet.form.convert;

import blackboard.persist.metadata.EnumeratedAttributeDefinition;
import blackboard.platform.forms.Select;
import blackboard.platform.forms.SelectBox;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.enumeration.SelectElement;

/**
 * Converts a select field (or a select box, shown as a list of several rows) into a drop-down
 * list of the values of its enumerated attribute, the attribute's value selected.
 */
public class SelectElementConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link Select} or {@link SelectBox})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    Select field = (Select) theField;
    SelectElement element = setUp(new SelectElement(), field);
    element.setName(getName(field, namespace));
    EnumeratedAttributeDefinition attribute = (EnumeratedAttributeDefinition) field.getAttribute();
    if (field instanceof SelectBox)
    {
      element.setSize(attribute.getEnumeratedValues().size());
    }
    Object current = getFieldValue(field, value);
    for (EnumeratedAttributeDefinition.EnumeratedValue option : attribute.getEnumeratedValues())
    {
      element.addOption(option.getLabel(), option.getExternalString())
             .setIsSelected(option.getEnumValue().equals(current));
    }
    return element;
  }
}
