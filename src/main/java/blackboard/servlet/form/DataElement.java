/*
 * Base for form elements that carry a name, a type and a value. render writes the header, then the
 * edit or the view output depending on writability, then the footer. Hidden elements skip the
 * header and footer. Subclasses supply the edit and view output.
 */
package blackboard.servlet.form;

import blackboard.util.StringUtil;

import javax.servlet.jsp.PageContext;

/**
 * Abstract base class of Form Elements which receive data
 */
public abstract class DataElement
  extends FormElement
  implements IViewableElement
{
  /**
   * Describes the type of form entry field
   */
  public enum Type
  {
    PASSWORD,
    HIDDEN,
    TEXT,
    RADIO,
    CHECKBOX,
    NUMBER
  }

  /* -----------------------------------------------------------------------
   * PUBLIC METHODS
   * -----------------------------------------------------------------------
   */
  /**
   * Type of data element to be produced
   */
  public void setType(Type type)
  {
    _type = type;
  }

  /**
   * Set element name
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * Set the value of this form element
   */
  public void setValue(Object value)
  {
    _value = value;
  }

  /* -----------------------------------------------------------------------
   * PUBLIC METHODS - JAVA BEANS
   * -----------------------------------------------------------------------
   */
  public Type getType()
  {
    return(_type);
  }

  public String getName()
  {
    return(_name);
  }

  public Object getValue()
  {
    return(_value);
  }

  @Override
  public String getDisplayValue()
  {
    // A null value displays as an empty string.
    return(StringUtil.valueOf(_value, ""));
  }

  @Override
  public void render(PageContext pageContext) throws Exception
  {
    renderHeader(pageContext);

    // Writability is read when render runs, so any change made by a form or container before
    // rendering takes effect.
    if (getIsWritable())
      renderEdit(pageContext);
    else
      renderView(pageContext);

    renderFooter(pageContext);
  }

  @Override
  protected void renderHeader(PageContext pageContext) throws Exception
  {
    // An unset (null) type is not HIDDEN, so such an element still gets the inherited header; the
    // footer check works the same way.
    if (getType() == Type.HIDDEN)
      return;

    super.renderHeader(pageContext);
  }

  @Override
  protected void renderFooter(PageContext pageContext) throws Exception
  {
    if (getType() == Type.HIDDEN)
      return;

    super.renderFooter(pageContext);
  }

  @Override
  public abstract void renderEdit(PageContext pageContext) throws Exception;

  @Override
  public abstract void renderView(PageContext pageContext) throws Exception;

  /* -----------------------------------------------------------------------
   * INSTANCE VARIABLES
   * -----------------------------------------------------------------------
   */
  protected Object _value;
  protected Type _type;
}
