package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms InputInteger: a field for a whole number attribute.
 */
public class InputInteger extends Field
{
  /** @param attribute the attribute the field edits */
  public InputInteger(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
