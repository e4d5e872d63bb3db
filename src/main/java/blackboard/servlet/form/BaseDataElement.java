package blackboard.servlet.form;

import javax.servlet.jsp.PageContext;

/**
 * A basic input field
 */
public abstract class BaseDataElement
  extends DataElement
{
  /**
   * Constructor
   */
  public BaseDataElement()
  {
  }

  /* -----------------------------------------------------------------------
   * PUBLIC METHODS
   * -----------------------------------------------------------------------
   */
  /**
   * Set the maximum length allowed for the value of this form element. Values of 0 or less indicate no limit.
   */
  public void setMaxLength(int length)
  {
    _length = length;
  }

  /**
   * Set size to be applied to the textbox html
   * @param size
   *    the size for display
   **/
  public void setSize(int size)
  {
    _iSize = size;
  }


  /* -----------------------------------------------------------------------
   * PUBLIC METHODS - JAVA BEAN SUPPORT (GETTERS ONLY)
   * -----------------------------------------------------------------------
   */
  public int getSize()
  {
    return _iSize;
  }

  public int getMaxLength()
  {
    return _length;
  }

  @Override
  public void renderEdit(PageContext pageContext) throws Exception
  {
    pageContext.getOut().write(getHTML());
    pageContext.getOut().write(getValidationJavascript());
  }

  protected abstract String getValidationJavascript();

  @Override
  public void renderView(PageContext pageContext) throws Exception
  {
    pageContext.getOut().write(encodeAttribute(getDisplayValue()));
  }

  /* -----------------------------------------------------------------------
   * PROTECTED METHODS
   * -----------------------------------------------------------------------
   */
  /**
   * Get the html which renders this field. Javascript is returned via getValidationJavascript.
   */
  protected String getHTML()
  {
    StringBuilder sb = new StringBuilder();

    sb.append("<input ");
    sb.append(" type='");

    switch(_type)
    {
      case PASSWORD:
        sb.append("password");
        break;

      case HIDDEN:
        sb.append("hidden") ;
        break;

      default:
        sb.append("text");
        break;
    }

    sb.append("' ");
    sb.append(" name='" + encodeAttribute(String.valueOf(_name)) + "' ");
    sb.append(" id='" + encodeAttribute(String.valueOf(_name)) + "' ");

    if (null != _value)
    {
      sb.append(" value='" + encodeAttribute(String.valueOf(_value)) + "' ");
    }

    if (_length > 0)
    {
      sb.append(" maxlength='" + String.valueOf(_length) + "' ");
    }
    if (_iSize > 0)
    {
      sb.append(" size='" + String.valueOf(_iSize) + "' ");
    }

    sb.append("/>");

    return sb.toString();
  }

  /**
   * Encodes text for use inside a quoted html attribute.
   */
  private static String encodeAttribute(String text)
  {
    StringBuilder out = new StringBuilder(text.length());
    for (char c : text.toCharArray())
    {
      switch (c)
      {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c); break;
      }
    }
    return out.toString();
  }

  /* -----------------------------------------------------------------------
   * INSTANCE VARIABLES
   * -----------------------------------------------------------------------
   */
  protected int _length;
  protected int _iSize;
}
