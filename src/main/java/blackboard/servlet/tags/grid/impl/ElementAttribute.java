package blackboard.servlet.tags.grid.impl;

/**
 * A hidden attribute of a grid element: the name of the form field it is written to and its value,
 * already formatted for the page.
 */
public class ElementAttribute
{
  private final String _name;
  private final String _value;

  /**
   * @param name the form field name, e.g. "column.g1.c2.column.pk"
   * @param value the value, formatted for the page
   */
  public ElementAttribute(String name, String value)
  {
    _name = name;
    _value = value;
  }

  /** @return the form field name */
  public String getName()
  {
    return _name;
  }

  /** @return the value, formatted for the page */
  public String getValue()
  {
    return _value;
  }
}
