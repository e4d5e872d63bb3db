/*
 * Text input for numbers whose type is fixed to TEXT. View text and display value are parsed and
 * reformatted with the current locale's number format. Validation is a client script that
 * registers the field as a numeric input with a minimum length of 1 when required and 0 otherwise.
 */
package blackboard.servlet.form.element;

import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.JsResource;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.servlet.form.BaseDataElement;
import blackboard.servlet.form.DataElement;
import blackboard.util.StringUtil;

import java.math.BigDecimal;

import javax.servlet.jsp.PageContext;

/**
 * NumberElement input utilizes only the locale default Display Number Format.
 * 
 */
public class NumberElement extends BaseDataElement
{
  /**
   * Creates a new {@link blackboard.servlet.form.element.NumberElement}
   */
  public NumberElement()
  {
    // The type is fixed here, and the empty setType below keeps it from being replaced.
    _type = DataElement.Type.TEXT;
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.BaseDataElement#setType(blackboard.servlet.form.DataElement.Type)
   */
  @Override
  public void setType(Type type)
  {
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.BaseDataElement#getDisplayValue()
   */
  @Override
  public String getDisplayValue()
  {
    // Null gives empty text; any other value becomes a string through StringUtil.valueOf with a
    // fallback of 0, then is parsed in the locale and formatted again.
    if( null == _value )
    {
      return( "" );
    }

    BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
    // Parsed to BigDecimal here, while renderView parses to a double.
    BigDecimal bd = locale.parseNumberAsBigDecimal(StringUtil.valueOf(_value, "0"));

    return( locale.formatNumber(bd) );
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.BaseDataElement#renderView(javax.servlet.jsp.PageContext)
   */
  @Override
  public void renderView(PageContext pageContext) throws Exception
  {
    if( null == _value )
    {
      return;
    }

    BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
    // Parsed to a double here, unlike the BigDecimal path in getDisplayValue.
    double dbl = locale.parseNumber(StringUtil.valueOf(_value, "0"));

    pageContext.getOut().write(locale.formatNumber(dbl));
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.BaseDataElement#getValidationJavascript()
   */
  @Override
  protected String getValidationJavascript()
  {
    StringBuilder sb = new StringBuilder();

    sb.append(" <script type='text/javascript'> ");
    // Adds an inputText check to formCheckList that trims the input, requires a valid number, and
    // labels errors with the JavaScript-encoded error label.
    sb.append(" formCheckList.addElement(new inputText({trim:1, valid_number:true, ref_label:'");
    sb.append(JsResource.encode(getLabelForErrors()));
    sb.append("',name:'");
    sb.append(getName());
    sb.append("',minlength:");

    // A minlength of 1 makes the field required; a required field named qty ends the script with
    // name:'qty',minlength:1})); and an optional one with minlength:0.
    if( getIsRequired() )
    {
      sb.append("1");
    }
    else
    {
      sb.append("0");
    }

    sb.append("}));");
    sb.append(" </script> ");

    return( sb.toString() );
  }
}
