package blackboard.base;

import blackboard.util.TextFormat;

/**
 * Stand-in for the platform's FormattedText: a text and the kind of markup it is written in.
 */
public class FormattedText
{
  /** The kind of markup of a text. */
  public enum Type
  {
    /** Plain text. */
    PLAIN_TEXT,
    /** HTML. */
    HTML,
    /** Text that may hold HTML tags; its line breaks count. */
    SMART_TEXT;

    /** The kind new texts are written in: HTML. */
    public static final Type DEFAULT = HTML;

    /** @return the code the kind is stored under: the first letter of its name (P, H or S) */
    public String toFieldName()
    {
      return name().substring(0, 1);
    }
  }

  private final String _text;
  private final Type _type;

  /**
   * @param text the text
   * @param type its kind of markup
   */
  public FormattedText(String text, Type type)
  {
    _text = text;
    _type = type;
  }

  /** @return the text ready for an HTML page: HTML as it is, plain text escaped with line breaks */
  public String getFormattedText()
  {
    if (_text == null || _type != Type.PLAIN_TEXT)
    {
      return _text;
    }
    return TextFormat.escape(_text).replace("\n", "<br>");
  }

  /** @return the text as written */
  public String getText()
  {
    return _text;
  }

  /** @return the kind of markup */
  public Type getType()
  {
    return _type;
  }
}
