package blackboard.servlet.util;

/**
 * The names under which the text editor renderers hand a field's settings, through request
 * attributes, to the editor's web application that draws it.
 */
public class TextboxTinyMceUtil
{
  /** Request attributes of a text box. */
  public enum TextboxTinyMceProperty
  {
    textboxParam("textboxParam"),
    helpText("textboxHelpText"),
    isDisplayOnly("textboxIsDisplayOnly"),
    isLegacy("textboxIsLegacy");

    private final String _value;

    TextboxTinyMceProperty(String value)
    {
      _value = value;
    }

    /** @return the request attribute name */
    public String getValue()
    {
      return _value;
    }
  }

  /** Request attributes of a math editor. */
  public enum MathEditorProperty
  {
    mathEditorParam("mathEditorParam");

    private final String _value;

    MathEditorProperty(String value)
    {
      _value = value;
    }

    /** @return the request attribute name */
    public String getValue()
    {
      return _value;
    }
  }
}
