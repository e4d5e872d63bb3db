package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's ButtonStyle: a look of course menu buttons, a shape and a type under
 * a name; its images lie under /images/ci/cnavbtns/TYPE/NAME/SHAPE/.
 */
public class ButtonStyle
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(ButtonStyle.class);

  /** Button shapes. */
  public enum Shape
  {
    /** Square corners. */
    RECTANGLE("rectangle"),
    /** Rounded corners. */
    ROUNDED("rounded"),
    /** A tab. */
    TAB("tab");

    private final String _pathComponent;

    Shape(String pathComponent)
    {
      _pathComponent = pathComponent;
    }

    /** @return the folder name of the shape */
    public String getPathComponent()
    {
      return _pathComponent;
    }
  }

  /** Button types. */
  public enum Type
  {
    /** A plain colour. */
    SOLID("solid"),
    /** A colour gradient. */
    GRADIENT("gradient");

    private final String _pathComponent;

    Type(String pathComponent)
    {
      _pathComponent = pathComponent;
    }

    /** @return the folder name of the type */
    public String getPathComponent()
    {
      return _pathComponent;
    }

    /** @return the external form, e.g. "ButtonStyle.Type.Solid" */
    public String toExternalString()
    {
      return "ButtonStyle.Type." + name().charAt(0) + name().substring(1).toLowerCase();
    }
  }

  private final Id _id;
  private final String _name;
  private final Shape _shape;
  private final Type _type;
  private String _textColor;

  /**
   * @param id the id
   * @param name the style's name
   * @param shape the shape
   * @param type the type
   */
  public ButtonStyle(Id id, String name, Shape shape, Type type)
  {
    _id = id;
    _name = name;
    _shape = shape;
    _type = type;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the style's name */
  public String getName()
  {
    return _name;
  }

  /** @return the shape */
  public Shape getShape()
  {
    return _shape;
  }

  /** @return the type */
  public Type getType()
  {
    return _type;
  }

  /**
   * A style of the given name and type whose buttons carry text of the given colour.
   *
   * @param name the style's name (its image folder)
   * @param type the type
   * @param textColor the colour of text on the buttons
   */
  public ButtonStyle(String name, Type type, String textColor)
  {
    this(null, name, Shape.RECTANGLE, type);
    _textColor = textColor;
  }

  /** @return the colour of text on the buttons, or null */
  public String getTextColor()
  {
    return _textColor;
  }
}
