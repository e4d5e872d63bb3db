package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms InputDate: a field for a date attribute.
 */
public class InputDate extends Field
{
  /** @param attribute the attribute the field edits */
  public InputDate(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
