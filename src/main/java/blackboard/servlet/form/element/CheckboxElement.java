/*
 * Checkbox form field whose type is fixed to CHECKBOX and which emits no validation script. Its
 * read-only text is a localized true or false word, chosen by whether the option is selected.
 */
package blackboard.servlet.form.element;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.form.DataElement;
import blackboard.servlet.form.enumeration.OptionElement;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class CheckboxElement extends OptionElement
{
  /**
   * Visibility flag, set and read only through setVisible and getVisible.
   */
  protected boolean isVisible;

  public CheckboxElement()
  {
    _type = DataElement.Type.CHECKBOX;
    _renderHelp = false;
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.BaseDataElement#getValidationJavascript()
   */
  @Override
  protected String getValidationJavascript()
  {
    return( "" );
  }

  /**
   * Left empty so the CHECKBOX type set in the constructor cannot be replaced.
   */
  @Override
  public void setType(Type type)
  {
  }

  public void setVisible(boolean visibility)
  {
    isVisible = visibility;
  }

  public boolean getVisible()
  {
    return( isVisible );
  }

  @Override
  public String getDisplayValue()
  {
    String key = "field.boolean.false";

    // The selection picks the key, so a selected box reads field.boolean.true from the field
    // bundle.
    if( getIsSelected() )
    {
      key = "field.boolean.true";
    }

    return( LocalizationUtil.getBundleString("field", key) );
  }

  @Override
  public void renderView(PageContext pageContext) throws Exception
  {
    JspWriter out = pageContext.getOut();
    String key = "field.boolean.false";

    if( getIsSelected() )
    {
      key = "field.boolean.true";
    }

    out.write(LocalizationUtil.getBundleString("field", key));
  }

}
