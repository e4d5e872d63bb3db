package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms InputLong: a field for a long whole number attribute.
 */
public class InputLong extends Field
{
  /** @param attribute the attribute the field edits */
  public InputLong(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
