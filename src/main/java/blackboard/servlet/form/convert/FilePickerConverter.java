package blackboard.servlet.form.convert;

import blackboard.data.BbFile;
import blackboard.data.content.AbstractContentFile.StorageType;
import blackboard.persist.Id;
import blackboard.platform.forms.FilePicker;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.element.FileUploadElement;

import java.util.Collection;

/**
 * Converts a file picker into a file upload element listing the files of its attribute (a
 * collection of BbFile): a path starting with "/" is a content system file, any other a local
 * one.
 */
public class FilePickerConverter extends FieldElementConverter
{
  /**
   * @param theField the field (a {@link FilePicker})
   * @param value the object containing the field, or null
   * @param namespace prefix of the element's name, or null
   * @return the element
   */
  @Override
  public FormElement convert(Object theField, Object value, String namespace) throws Exception
  {
    FilePicker field = (FilePicker) theField;
    FileUploadElement element = setUp(new FileUploadElement(), field);
    element.setName(getName(field, namespace));
    element.setAttributeLabel(field.getLabel());
    Object files = getFieldValue(field, value);
    if (files != null)
    {
      for (Object file : (Collection<?>) files)
      {
        String path = ((BbFile) file).getPath();
        element.addItem(path, Id.UNSET_ID, path.startsWith("/") ? StorageType.CS : StorageType.LOCAL);
      }
    }
    return element;
  }
}
