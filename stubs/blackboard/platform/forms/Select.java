package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms Select: a field choosing a value of an enumerated attribute from a drop-down list (the values and labels are the attribute's).
 */
public class Select extends Field
{
  /** @param attribute the attribute the field edits */
  public Select(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
