package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms DisplayField: a field that shows its attribute's value as text, never edited.
 */
public class DisplayField extends Field
{
  /** @param attribute the attribute the field edits */
  public DisplayField(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
