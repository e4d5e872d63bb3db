/*
 * Renders a form field holding a Calendar value. In edit mode a date picker tag sits between the
 * inherited start and end edit markup, and in view mode and as a display value the date is
 * formatted with the current locale. initDatePicker builds and fills the picker and is kept
 * separate so a subclass can reuse it and then adjust the tag before running it.
 */
package blackboard.servlet.form.element;

import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.servlet.form.CalendarDataElement;
import blackboard.servlet.tags.ngui.picker.DatePickerTag;

import java.util.Calendar;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Represents a CalendarDataElement.
 */
public class CalendarElement extends CalendarDataElement
{
  /**
   * Year range read and written only through getYearDelta and setYearDelta; it may be null.
   */
  private Integer _yyyyRange;

  public CalendarElement()
  {
    _renderHelp = false;
  }

  public Integer getYearDelta()
  {
    return _yyyyRange;
  }

  public void setYearDelta(Integer yearDelta)
  {
    _yyyyRange = yearDelta;
  }

  /*
   * Override to render a date picker with our help text
   *
   * @see blackboard.servlet.form.CalendarDataElement#renderEdit(javax.servlet.jsp.PageContext)
   */
  @Override
  public void renderEdit(PageContext pageContext) throws Exception
  {
    // The picker output has to sit between renderStartEdit and renderEndEdit, so these three steps
    // must run in this order.
    super.renderStartEdit(pageContext);

    DatePickerTag tag = initDatePicker(pageContext);
    tag.setIsRequired(getIsRequired());
    tag.setHelpText(_helpText);
    tag.doStartTag();
    tag.doEndTag();

    super.renderEndEdit(pageContext);
  }

  protected DatePickerTag initDatePicker(PageContext pageContext)
  {
    DatePickerTag tag = new DatePickerTag();
    tag.setPageContext(pageContext);
    // With no value the picker opens on the current date and time instead of empty.
    if ( null == _value )
    {
      tag.setDateTimeValue(Calendar.getInstance());
    }
    else
    {
      // _value is cast to Calendar, so a value of any other type throws ClassCastException here.
      tag.setDateTimeValue((Calendar) _value);
    }
    tag.setBaseFieldName(_name);

    return( tag );
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.BaseDataElement#getDisplayValue()
   */
  @Override
  public String getDisplayValue()
  {
    if( null != _value )
    {
      return( LocaleManagerFactory.getInstance().getLocale().formatDate(((Calendar) _value).getTime()) );
    }

    return( "" );
  }

  @Override
  public void renderView(PageContext pageContext) throws Exception
  {
    JspWriter out = pageContext.getOut();

    // A null value writes nothing, which matches the empty string from getDisplayValue.
    if( null != _value )
    {
      out.write(LocaleManagerFactory.getInstance().getLocale().formatDate(((Calendar) _value).getTime()));
    }
  }

}
