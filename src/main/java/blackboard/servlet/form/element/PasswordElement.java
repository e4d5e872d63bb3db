/*
 * Password input whose type is fixed to PASSWORD and whose value is never shown: both the view
 * output and the display value are a fixed mask of ten asterisks.
 */
package blackboard.servlet.form.element;

import blackboard.servlet.form.DataElement;

import javax.servlet.jsp.PageContext;

/**
 * Password field whose value is masked when viewed.
 */
public class PasswordElement extends TextElement
{
  public PasswordElement()
  {
    _type = DataElement.Type.PASSWORD;
  }

  /**
   * Left empty so the PASSWORD type cannot be replaced.
   */
  @Override
  public void setType(Type type)
  {
  }

  @Override
  public String getDisplayValue()
  {
    return( "**********" );
  }

  @Override
  public void renderView(PageContext pageContext) throws Exception
  {
    pageContext.getOut().write("**********");
  }

}
