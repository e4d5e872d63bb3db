package blackboard.servlet.form.convert;

import blackboard.persist.Id;
import blackboard.servlet.form.element.SelectUserElement;
import blackboard.util.StringUtil;
import blackboard.platform.forms.SelectUser;
import blackboard.servlet.form.FormElement;

/**
 * Converts a user field into a user picker holding the user name of the user the attribute names (empty when none).
 */
public class SelectUserConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link SelectUser})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    SelectUser field = (SelectUser) theField;
    SelectUserElement element = setUp(new SelectUserElement(), field);
    element.setName(getName(field, namespace));
    Object id = getFieldValue(field, value);
    element.setValue(id == null ? "" : StringUtil.valueOf(field.getViewableIdentifier((Id) id), ""));
    return element;
  }
}
