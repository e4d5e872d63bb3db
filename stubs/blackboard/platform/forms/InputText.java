package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms InputText: a one-line text field.
 */
public class InputText extends Field
{
  /** @param attribute the attribute the field edits */
  public InputText(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
