package blackboard.servlet.form;

/**
 * Defines the method for converting a principal object field into an instance
 * of a <code>FormElement</code>.
 */
public interface FieldConverter
{
  /**
   * Convert an object field into a <code>FormElement</code>.
   * @param theField the field (a synthetic type)
   * @param value the object containing the field
   * @param namespace a string to uniquify the new element, or null if it should not be changed
   * @return the <code>FormElement</code>
   */
  public FormElement convert(Object theField, Object value, String namespace)
    throws Exception;
}
