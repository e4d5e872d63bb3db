/*
 * Hidden form field whose type is fixed to HIDDEN and which emits no validation script. The markup
 * from getHTML is written in both edit and view mode and also serves as the display value.
 */
package blackboard.servlet.form.element;

import blackboard.servlet.form.BaseDataElement;
import blackboard.servlet.form.DataElement;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class HiddenElement extends BaseDataElement
{
  public HiddenElement()
  {
    _type = DataElement.Type.HIDDEN;
  }

  /**
   * Left empty so the HIDDEN type from the constructor cannot be replaced.
   */
  @Override
  public void setType(Type type)
  {
  }

  @Override
  protected String getValidationJavascript()
  {
    return( "" );
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.DataElement#getDisplayValue()
   */
  @Override
  public String getDisplayValue()
  {
    // Returns the field markup rather than the raw value.
    return( getHTML() );
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.DataElement#renderEdit(javax.servlet.jsp.PageContext)
   */
  @Override
  public void renderEdit(PageContext pageContext) throws Exception
  {
    JspWriter out = pageContext.getOut();

    out.write(getHTML());
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.DataElement#renderView(javax.servlet.jsp.PageContext)
   */
  @Override
  public void renderView(PageContext pageContext) throws Exception
  {
    // Delegating keeps the hidden input on the page even when the form is only viewed.
    renderEdit(pageContext);
  }

}
