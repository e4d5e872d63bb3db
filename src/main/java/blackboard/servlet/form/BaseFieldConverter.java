package blackboard.servlet.form;

import blackboard.persist.Container;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.metadata.AttributeDefinition;
import blackboard.persist.metadata.PropertyAttributeDefinition;
import blackboard.persist.metadata.service.AttributeDefinitionManager;
import blackboard.persist.metadata.service.AttributeDefinitionManagerFactory;
import blackboard.platform.forms.Field;
import blackboard.util.StringUtil;

public abstract class BaseFieldConverter
  implements FieldConverter
{
  /**
   * @return the indicated property of an object
   */
  protected Object getValue(AttributeDefinition definition, Object obj)
    throws Exception
  {
    if (definition instanceof PropertyAttributeDefinition)
      return(((PropertyAttributeDefinition)definition).getValue(obj));

    return(null);
  }


  /**
   * @return the name for this field object
   */
  protected String getName(Field theField, String namespace)
  {
    StringBuilder sb = new StringBuilder();
    if (StringUtil.notEmpty(namespace))
      sb.append(namespace);
    sb.append(theField.getAttributeName());

    return(sb.toString());
  }

  /**
   * Check if the given object represents an existing entity.  This will
   * return true only if its "id" property is set and is valid for the
   * id's container.
   */
  protected boolean isCoreIdSet(Field theField,
                                Object value)
    throws Exception
  {
    AttributeDefinitionManager attMgr = AttributeDefinitionManagerFactory.getInstance();

    DataType attrType = theField.getAttribute().getEntityDataType();

    PropertyAttributeDefinition propDef = null;

    try
    {
      propDef = attMgr.getPropertyDefinition(attrType, "id");
    }
    catch (Exception e)
    {
    }

    if (propDef == null)
      return(false);

    Id id = (Id) getValue(propDef, value);

    if (id == null)
      return(false);
    Container container = id.getContainer();

    if (container == null)
      return(false);

    return(container.isValidId(id));
  }
}
