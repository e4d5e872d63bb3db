package blackboard.servlet.form.element;

import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.servlet.tags.ngui.picker.DatePickerTag;

import java.util.Calendar;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Represents a CalendarData Element using a DatePickerTag
 */
public class DateTimeElement extends CalendarElement
{
  public DateTimeElement()
  {
    _renderHelp = false;
  }

  /*
   * Override to render a date picker that also shows the time
   *
   * @see blackboard.servlet.form.CalendarDataElement#renderEdit(javax.servlet.jsp.PageContext)
   */
  @Override
  public void renderEdit(PageContext pageContext) throws Exception
  {
    super.renderStartEdit(pageContext);

    DatePickerTag tag = initDatePicker(pageContext);
    // Show the time as well as the date
    tag.setShowTime(true);
    tag.setHelpText(_helpText);
    tag.doStartTag();
    tag.doEndTag();

    super.renderEndEdit(pageContext);
  }

  @Override
  public void renderView(PageContext pageContext) throws Exception
  {
    JspWriter out = pageContext.getOut();

    if( null != _value )
    {
      out.write(LocaleManagerFactory.getInstance().getLocale().formatDateTime(((Calendar) _value).getTime()));
    }
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.CalendarElement#getDisplayValue()
   */
  @Override
  public String getDisplayValue()
  {
    if( null != _value )
    {
      return( LocaleManagerFactory.getInstance().getLocale().formatDateTime(((Calendar) _value).getTime()) );
    }

    return( "" );
  }

}
