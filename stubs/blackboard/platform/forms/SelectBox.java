package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms SelectBox: a select field shown as a list box of several rows.
 */
public class SelectBox extends Select
{
  /** @param attribute the attribute the field edits */
  public SelectBox(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
