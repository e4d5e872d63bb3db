/*
 * Renders a time-of-day field backed by a Calendar value. Edit mode puts a DatePickerTag
 * configured for time only between the inherited renderStartEdit and renderEndEdit. View mode and
 * getDisplayValue both format the time with the current locale.
 */
package blackboard.servlet.form.element;

import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.servlet.form.CalendarDataElement;
import blackboard.servlet.tags.ngui.picker.DatePickerTag;

import java.util.Calendar;

import javax.servlet.jsp.PageContext;

public class TimeElement extends CalendarDataElement 
{

    public TimeElement()
    {

        // TimeElement does not support any Rich Text Editing
        // ie - Middle Row or any html.
        this._renderHelp = false;

    }

    @Override
    public void renderEdit(PageContext pPageContext) throws Exception
    {

        super.renderStartEdit(pPageContext);

        DatePickerTag dateElementTag = new DatePickerTag();
        dateElementTag.setPageContext(pPageContext);
        
        // With no value the picker starts at the current time; otherwise _value must be a
        // Calendar, or the cast throws ClassCastException.
        if ( _value == null)
        {
            dateElementTag.setDateTimeValue(Calendar.getInstance());
        }
        else
        {
            dateElementTag.setDateTimeValue((Calendar) _value);
        }

        dateElementTag.setBaseFieldName(_name);
        dateElementTag.setShowDate( false );
        dateElementTag.setShowTime( true );
        dateElementTag.setHelpText( _helpText);
        dateElementTag.doStartTag();
        dateElementTag.doEndTag();

        super.renderEndEdit(pPageContext);

    }

    @Override
    public void renderView(
        PageContext pPageContext) throws Exception
    {

        // useful only if value exists.

        if (_value != null)
        {
            // Nothing is written when _value is null; the text matches getDisplayValue, which
            // returns the empty string in that case.
            pPageContext.getOut().write(
                LocaleManagerFactory.getInstance().getLocale().formatTime(((Calendar) _value).getTime()));

        }

    }




    @Override
    public String getDisplayValue()
    {
    
    
        if ( _value != null)
        {
            return LocaleManagerFactory.getInstance().getLocale().formatTime(((Calendar) _value).getTime());
        }
        
        return "";
    
    }
}
