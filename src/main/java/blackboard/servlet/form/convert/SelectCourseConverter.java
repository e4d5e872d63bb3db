package blackboard.servlet.form.convert;

import blackboard.persist.Id;
import blackboard.servlet.form.element.SelectCourseElement;
import blackboard.platform.forms.SelectCourse;
import blackboard.servlet.form.FormElement;

/**
 * Converts a course field into a course id picker holding the course id of the course the attribute names.
 */
public class SelectCourseConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link SelectCourse})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    SelectCourse field = (SelectCourse) theField;
    SelectCourseElement element = setUp(new SelectCourseElement(), field);
    element.setName(getName(field, namespace));
    Object id = getFieldValue(field, value);
    element.setValue(id == null ? null : field.getViewableIdentifier((Id) id));
    return element;
  }
}
