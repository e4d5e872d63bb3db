package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms TextArea: a field for a formatted text, several lines long.
 */
public class TextArea extends Field
{
  /** @param attribute the attribute the field edits */
  public TextArea(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
