package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms InputDateTime: a field for a date and time attribute.
 */
public class InputDateTime extends Field
{
  /** @param attribute the attribute the field edits */
  public InputDateTime(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
