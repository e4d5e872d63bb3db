package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms MultiTypedPicker: a picker whose picked objects may be of several types.
 */
public class MultiTypedPicker extends Picker
{
  /** @param attribute the attribute the field edits */
  public MultiTypedPicker(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
