package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms FilePicker: a field editing the files an object refers to (a collection of BbFile: a path starting with "/" is a content system address, any other a file of the object).
 */
public class FilePicker extends Field
{
  /** @param attribute the attribute the field edits */
  public FilePicker(AttributeDefinition attribute)
  {
    super(attribute);
  }
}
