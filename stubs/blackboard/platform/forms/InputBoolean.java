package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms InputBoolean: a field for a yes/no attribute (a checkbox).
 */
public class InputBoolean extends Field
{
  /** @param attribute the attribute the field edits */
  public InputBoolean(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
