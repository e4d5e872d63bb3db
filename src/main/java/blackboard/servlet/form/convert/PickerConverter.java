package blackboard.servlet.form.convert;

import blackboard.servlet.form.element.PickerElement;

import java.util.Collection;
import blackboard.base.NameValue;
import blackboard.platform.forms.Picker;
import blackboard.servlet.form.FormElement;

/**
 * Converts a picker into a browse button and the list of picked objects of the attribute.
 */
public class PickerConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link Picker})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    Picker field = (Picker) theField;
    return PickerConverter.convertPicker(setUp(new PickerElement(), field), field, getFieldValue(field, value),
                                         getName(field, namespace));
  }

  /**
   * Fills a picker element from a picker field.
   *
   * @param element the element
   * @param field the field
   * @param picked the objects picked (a collection of NameValue: name shown, id submitted), or null
   * @param name the element's name
   * @return the element
   */
  static PickerElement convertPicker(PickerElement element, Picker field, Object picked, String name)
  {
    element.setName(name);
    element.setAttributeLabel(field.getLabel());
    element.setListUrl(field.getListUrl());
    element.setViewUrl(field.getViewUrl());
    if (picked != null)
    {
      for (Object item : (Collection<?>) picked)
      {
        element.addItem(((NameValue) item).getName(), ((NameValue) item).getValue());
      }
    }
    return element;
  }
}
