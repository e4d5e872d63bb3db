package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.PickerElement;
import blackboard.platform.forms.MultiTypedPicker;
import blackboard.servlet.form.FormElement;

/**
 * Converts a picker of objects of several types into a browse button and the list of picked objects.
 */
public class MultiTypedPickerConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link MultiTypedPicker})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    MultiTypedPicker field = (MultiTypedPicker) theField;
    return PickerConverter.convertPicker(setUp(new PickerElement(), field), field, getFieldValue(field, value),
                                         getName(field, namespace));
  }
}
