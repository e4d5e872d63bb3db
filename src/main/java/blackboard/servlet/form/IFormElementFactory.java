package blackboard.servlet.form;

import blackboard.data.BbObject;
import blackboard.persist.metadata.AttributeDefinition;

/**
 * Builds the form element that edits one attribute of an object, for attributes whose element
 * the form framework cannot work out from the attribute's type alone.
 */
public interface IFormElementFactory
{
  /**
   * @param def the attribute
   * @param obj the object whose attribute value the element shows
   * @return the element
   * @throws Exception when the element cannot be built
   */
  FormElement generateElement(AttributeDefinition def, BbObject obj) throws Exception;
}
