package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms InputHidden: a field whose value is submitted but not shown.
 */
public class InputHidden extends Field
{
  /** @param attribute the attribute the field edits */
  public InputHidden(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
