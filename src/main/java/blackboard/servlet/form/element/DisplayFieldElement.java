/*
 * Writes its value as plain text in both edit and view mode, but only when the value is a String;
 * null or any other type gives no output and an empty display value.
 */
package blackboard.servlet.form.element;

import blackboard.servlet.form.DataElement;

import java.io.IOException;

import javax.servlet.jsp.PageContext;

/**
 * Displays a string value as plain text in both edit and view mode.
 */
public class DisplayFieldElement extends DataElement
{
  @Override
  public void renderEdit(PageContext pageContext) throws Exception
  {
    doRender(pageContext);
  }

  @Override
  public String getDisplayValue()
  {
    Object val = getValue();

    // A value of another type, such as an Integer, displays as an empty string rather than its
    // toString.
    if( (null != val) && (val instanceof String) )
    {
      return( (String) getValue() );
    }

    return( "" );
  }

  /**
   * Shared by renderEdit and renderView so that both modes write the same text.
   */
  private void doRender(PageContext pageContext) throws IOException
  {
    Object val = getValue();

    if( (null != val) && (val instanceof String) )
    {
      pageContext.getOut().write((String) getValue());
    }
  }

  @Override
  public void renderView(PageContext pageContext) throws Exception
  {
    doRender(pageContext);
  }

}
