package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms RadioGroup: a field choosing one value of an enumerated attribute with radio buttons (the values and labels are the attribute's).
 */
public class RadioGroup extends Field
{
  /** @param attribute the attribute the field edits */
  public RadioGroup(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
