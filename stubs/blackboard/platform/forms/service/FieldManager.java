package blackboard.platform.forms.service;

import blackboard.persist.metadata.AttributeDefinition;
import blackboard.platform.forms.Field;
import blackboard.platform.forms.SelectCourse;
import blackboard.platform.forms.SelectUser;

/**
 * Stand-in for the platform's FieldManager: makes the field of a kind for an attribute.
 */
public class FieldManager
{
  /**
   * @param type the kind of field
   * @param attribute the attribute it edits
   * @return the field
   */
  public Field instantiateField(Field.FieldType type, AttributeDefinition attribute)
  {
    switch (type)
    {
      case SelectUser:
        return new SelectUser(attribute);
      default:
        return new SelectCourse(attribute);
    }
  }
}
