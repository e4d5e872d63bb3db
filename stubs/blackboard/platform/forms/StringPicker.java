package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms StringPicker: a field editing a list of texts (a collection of strings).
 */
public class StringPicker extends Field
{
  /** @param attribute the attribute the field edits */
  public StringPicker(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
