package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms SpellcheckedText: a text area with spell checking and the text editor.
 */
public class SpellcheckedText extends TextArea
{
  /** @param attribute the attribute the field edits */
  public SpellcheckedText(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
