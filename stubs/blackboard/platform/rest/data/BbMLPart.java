package blackboard.platform.rest.data;

/**
 * Stand-in for the platform's BbMLPart: one part of structured markup, a piece of text or a link
 * to an uploaded file ("bbupload:" followed by the file's name).
 */
public class BbMLPart
{
  /** The kind of part that is a text. */
  public static final String TEXT = "text";
  /** The kind of part that links a file. */
  public static final String FILE = "file";

  private String _type;
  private String _value;

  /** An empty part, for JSON. */
  public BbMLPart()
  {
  }

  /**
   * @param type TEXT or FILE
   * @param value the text, or the file's name
   */
  public BbMLPart(String type, String value)
  {
    _type = type;
    _value = value;
  }

  /** @return TEXT or FILE */
  public String getType()
  {
    return _type;
  }

  /** @param type TEXT or FILE */
  public void setType(String type)
  {
    _type = type;
  }

  /** @return the text, or the file's name */
  public String getValue()
  {
    return _value;
  }

  /** @param value the text, or the file's name */
  public void setValue(String value)
  {
    _value = value;
  }
}
