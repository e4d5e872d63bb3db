package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms InputTime: a field for a time attribute.
 */
public class InputTime extends Field
{
  /** @param attribute the attribute the field edits */
  public InputTime(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
