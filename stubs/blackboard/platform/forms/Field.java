package blackboard.platform.forms;

import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms Field: a part of a step that edits one attribute of the
 * object the form is for. Its subclasses name the kind of input.
 */
public abstract class Field extends StepElement
{
  /** Kinds of field the field manager makes for an attribute. */
  public enum FieldType
  {
    /** A user, picked by user name. */
    SelectUser,
    /** A course, picked by course id. */
    SelectCourse
  }

  private final AttributeDefinition _attribute;
  private boolean _isWritable = true;
  private boolean _isRequired;
  private String _helpText;

  /** @param attribute the attribute the field edits */
  protected Field(AttributeDefinition attribute)
  {
    _attribute = attribute;
  }

  /** @return the attribute the field edits */
  public AttributeDefinition getAttribute()
  {
    return _attribute;
  }

  /** @return the attribute's name */
  public String getAttributeName()
  {
    return _attribute.getName();
  }

  /** @return whether the attribute needs the secure data entitlement */
  public boolean getIsSecured()
  {
    return _attribute.isSecure();
  }

  /** @return whether the field may be changed */
  public boolean getIsWritable()
  {
    return _isWritable;
  }

  /** @param isWritable whether the field may be changed */
  public void setIsWritable(boolean isWritable)
  {
    _isWritable = isWritable;
  }

  /** @return whether the field must be filled in */
  public boolean getIsRequired()
  {
    return _isRequired;
  }

  /** @param isRequired whether the field must be filled in */
  public void setIsRequired(boolean isRequired)
  {
    _isRequired = isRequired;
  }

  /** @return the help text */
  public String getHelpText()
  {
    return _helpText;
  }

  /** @param helpText the help text */
  public void setHelpText(String helpText)
  {
    _helpText = helpText;
  }
}
