package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms InputFloat: a field for a decimal number attribute.
 */
public class InputFloat extends Field
{
  /** @param attribute the attribute the field edits */
  public InputFloat(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
