package blackboard.data.course;

/**
 * Stand-in for the platform's ButtonStyle: the style of a course's navigation buttons, whose
 * banner images are kept under the style's type and name.
 */
public class ButtonStyle
{
  /** Kinds of button style. */
  public enum Type
  {
    /** Buttons drawn as tabs. */
    TAB;

    /** @return the external form, e.g. "ButtonStyle.Type.Tab" */
    public String toExternalString()
    {
      return "ButtonStyle.Type." + name().charAt(0) + name().substring(1).toLowerCase();
    }
  }

  private final String _name;
  private final Type _type;
  private final String _textColor;

  /**
   * @param name the style's name (its image folder)
   * @param type the kind of style
   * @param textColor the colour of text on the buttons
   */
  public ButtonStyle(String name, Type type, String textColor)
  {
    _name = name;
    _type = type;
    _textColor = textColor;
  }

  /** @return the style's name */
  public String getName()
  {
    return _name;
  }

  /** @return the kind of style */
  public Type getType()
  {
    return _type;
  }

  /** @return the colour of text on the buttons */
  public String getTextColor()
  {
    return _textColor;
  }
}
