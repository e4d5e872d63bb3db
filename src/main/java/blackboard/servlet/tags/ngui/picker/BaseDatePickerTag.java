/*
 * Serves as the base for JSP tags that render a date picker, a time picker or both. The server
 * side only checks attributes and emits client resources; the widget itself is built in the
 * browser by constructor calls queued as on-load snippets. doStartTag returns early when widgets
 * are not rendered. Otherwise it fills in a default base field name, rejects hiding both pickers,
 * records the current time zone offset and then hands off to the subclass's init. Subclasses call
 * the protected helpers to register localized messages, Hijri calendar scripts and the
 * DatePicker/TimePicker constructor calls on the thread's JspResourceIncludeUtil, and endTag
 * restores every settable attribute to its default so a reused tag instance starts clean.
 */
package blackboard.servlet.tags.ngui.picker;

import blackboard.platform.calendar.BbCalendarType;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.user.UserManagerUtil;
import blackboard.servlet.tags.ngui.datacollection.fields.BaseFormElementTag;
import blackboard.servlet.util.DatePickerUtil;
import blackboard.util.StringUtil;

import java.util.Calendar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * Subclasses must implement init, which runs last in doStartTag, after validation, so it can rely
 * on a non-empty base field name and a fresh time zone offset.
 */
public abstract class BaseDatePickerTag  extends BaseFormElementTag
{
	private static final long serialVersionUID = -7252968272236611627L;

	public static final int DEFAULT_TIME_INTERVAL = 30;
	
	/**
	 * Uses a SimpleDateFormat-style pattern with a 24-hour hour field (HH), so values in this form
	 * carry no AM/PM marker.
	 */
	public static final String INTERNAL_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String INTERNAL_TIME_DELIMITER = ":"; // the delimiter used to separate hour, minute, second in time field string
	
	/**
	 * Sent to the client under the key datepicker_checkbox_checked_value by addDatePickerMessages,
	 * so client script and server agree on the checked value.
	 */
	public static final String CHECKBOX_CHECKED_VALUE = "1";
	
	//base field name default
    protected static final String DATE_PICKER_DEFAULT_BASE_FIELD_NAME = "bbDateTimePicker";
    /**
     * doStartTag never falls back to this name; when the base name is empty it always uses the
     * single-picker default above.
     */
    protected static final String DATE_RANGE_PICKER_DEFAULT_BASE_FIELD_NAME = "bbDateTimeRangePicker";
    /**
     * Passed as the first argument of every DatePicker and TimePicker constructor snippet;
     * doStartTag replaces a null or empty value with the default.
     */
    protected String _baseFieldName;
    
    //indicate whether or not to show date or time pickers 
    protected boolean _showDate = true;
    /**
     * At least one of these two flags must be true, or doStartTag throws; with the defaults only
     * the date picker shows.
     */
    protected boolean _showTime = false;
    
    //If set to no future dates are filtered out picker
    protected boolean _filterFutureYears = false;
    
    protected boolean _suppressInstructions = false;
    
    //the callback from user to verify and modify the date time field value
    protected String _externalValidateJsCallback;
    
    protected String _label;
    
    //The time zone offset when page is loaded
    protected long _timeZoneOffset;
	
	/**
	 * Resets the seven attributes that have setters and then delegates; _timeZoneOffset is not
	 * reset here because doStartTag recomputes it on every run.
	 */
	protected int endTag()
	{
		_baseFieldName = null;
		_showDate = true;
		_showTime = false;
		_filterFutureYears = false;
		_suppressInstructions = false;
		_externalValidateJsCallback = null;
		_label = null;
		
		return super.endTag();
	}

    /**
     * Runs once per doStartTag, after attribute validation and offset capture, and only when the
     * widget is being rendered.
     */
    abstract public void init() throws JspException;

	public int doStartTag() throws JspException 
	{
        JspResourceIncludeUtil resourceIncludeUtil =
                JspResourceIncludeUtil.getThreadInstance();
    	
		// When widgets are not rendered, the body is skipped with no validation and no init, and
		// the fields keep whatever the setters assigned.
		if(!resourceIncludeUtil.renderWidget())
		{
			return SKIP_BODY;
		}
		
        checkParentTag(this);	
		
		// attr validation
        if(StringUtil.isEmpty(_baseFieldName))
        {
            _baseFieldName = BaseDatePickerTag.DATE_PICKER_DEFAULT_BASE_FIELD_NAME;
        }
        
        // With the defaults this fails only if a page sets showDate to false without also setting
        // showTime to true.
        if (!_showDate && !_showTime)
        {
        	throw new JspException(this.getClass().getName() + " tag: show Date and show Time fields can't be invisible at same time");
        }

        Calendar calendar = Calendar.getInstance();
        // Offset in milliseconds of the JVM default zone at this instant, daylight saving
        // included; for example a zone two hours east of UTC gives 7200000. The value goes
        // unquoted into both constructor snippets as a number.
        _timeZoneOffset = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
        
        init();
		
		// Buffers the body content so the tag can work with it before output.
		return BodyTag.EVAL_BODY_BUFFERED;	
	}
	
    /**
     * Set the field name of the date time picker module.
     * @param baseFieldName
     */
    public void setBaseFieldName(String baseFieldName)
    {
        this._baseFieldName = baseFieldName;
    }

    /**
     * Set the visibility of data field pick.
     * @param showDate
     */
    public void setShowDate(boolean showDate)
    {
    	_showDate = showDate;
    }  
 
    /**
     * Set the visibility of time field pick.
     * @param showTime
     */
    public void setShowTime(boolean showTime)
    {
    	_showTime = showTime;
    }  
    
	/**
      * @param filterFutureYears the _filterFutureYears to set
      */
     public void setFilterFutureYears(boolean filterFutureYears)
     {
     	this._filterFutureYears = filterFutureYears;
     }
     
    /**
     * @return the _suppressInstructions
     */
    public boolean getSuppressInstructions()
    {
        return _suppressInstructions;
    }

    /**
     * @param suppress the _suppressInstructions to set
     */
    public void setSuppressInstructions(boolean suppress)
    {
    	this._suppressInstructions = suppress;
    }
    
    /**
     * @param externalValidateJsCallback the _externalValidateJsCallback to set
     */
    public void setExternalValidateJsCallback(String externalValidateJsCallback)
    {
    	this._externalValidateJsCallback = externalValidateJsCallback;
    }
    
    /**
     * Set the label for datepicker or timepicker
     * @param label
     */
    public void setLabel(String label)
    {
    	_label = label;
    }

    /**
     * Loads three resource bundles and registers their picker-related keys as client-side
     * messages, then adds the fixed checkbox value, so the picker scripts can read localized
     * names, formats and validation texts.
     */
    protected void addDatePickerMessages()
	{
        JspResourceIncludeUtil resourceIncludeUtil = 
            JspResourceIncludeUtil.getThreadInstance();
		BbResourceBundle localeBundle = BundleManagerFactory.getInstance().getBundle("LocaleSettings");
		BbResourceBundle tagBundle = BundleManagerFactory.getInstance().getBundle("tags");
		BbResourceBundle calendarBundle = BundleManagerFactory.getInstance().getBundle("js_calendar");
		
        setDatePickerLocaleBundleMessages(localeBundle, resourceIncludeUtil);
		setDatePickerTagBundleMessages(tagBundle, resourceIncludeUtil);
		setDatePickerJSCalendarBundleMessages(calendarBundle, resourceIncludeUtil);
        resourceIncludeUtil.addJsBundleMessage("datepicker_checkbox_checked_value", CHECKBOX_CHECKED_VALUE);
	}
    
    /**
     * Registers the locale settings the client needs to order time fields and lay out days,
     * months, AM/PM and 24-hour support.
     */
    private void setDatePickerLocaleBundleMessages(BbResourceBundle localeBundle, JspResourceIncludeUtil resourceIncludeUtil)
    {
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.TIME_ORDER.00519");
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.FIRST_DAY_OF_WEEK.03207");
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.DAY_FULL.02098");
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.DAY_SHORT.02097");
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.MONTH_SHORT.00520");
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.MONTH_FULL.02100");
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.DAYS.00521");
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.AM_PM.00522");
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.24HR_SUPPORT.03208");     
        resourceIncludeUtil.addJsBundleMessage(localeBundle, "LOCALE_SETTINGS.internal_date_format");     
    }

    /**
     * Registers navigation alt texts, AM/PM labels, long and short month and day names, and the
     * display formats used by the calendar script.
     */
    private void setDatePickerJSCalendarBundleMessages(BbResourceBundle jsCalendarBundle, JspResourceIncludeUtil resourceIncludeUtil)
    {
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "picker.alt.previous_month");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "picker.alt.next_month");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "picker.alt.previous_year");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "picker.alt.next_year");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "time.am");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "time.pm");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.jan");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.feb");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.mar");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.apr");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.may");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.jun");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.jul");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.aug");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.sep");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.oct");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.nov");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.long.dec");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.jan");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.feb");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.mar");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.apr");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.may");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.jun");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.jul");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.aug");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.sep");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.oct");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.nov");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "month.short.dec");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.long.sun");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.long.mon");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.long.tue");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.long.wed");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.long.thu");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.long.fri");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.long.sat");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.short.sun");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.short.mon");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.short.tue");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.short.wed");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.short.thu");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.short.fri");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "day.short.sat");        
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "format.full");        
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "format.full_abr");        
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "format.month_year");        
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "format.month_date_year");        
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "format.day_month_year");
        resourceIncludeUtil.addJsBundleMessage(jsCalendarBundle, "format.year");
    }

    /**
     * Registers close and select labels and the validation messages for invalid, future-year,
     * past-range and equal-range input, for both date and time pickers.
     */
    private void setDatePickerTagBundleMessages(BbResourceBundle tagBundle, JspResourceIncludeUtil resourceIncludeUtil)
    {
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "datePicker.close");
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "datePicker.date.select");
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "datePicker.date.daysOfWeek");
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "datePicker.validation.invalid.futureYear");
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "datePicker.validation.invalid.date");
  
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "datePicker.validation.invalid.range_past");
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "datePicker.validation.invalid.range_equal");
        
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "timePicker.validation.invalid.futureYear");
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "timePicker.validation.invalid.time");
       
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "timePicker.validation.invalid.range_past");
        resourceIncludeUtil.addJsBundleMessage(tagBundle, "timePicker.validation.invalid.range_equal");
    }
	
    /**
     * Formats the current date in the locale's FULL style and passes it as the argument to the
     * "datePicker.today" message; addDatePickerOnLoadSnippet JS-encodes the result before
     * embedding it.
     */
    private String getTodaysDateMsg()
    {
        Calendar today = Calendar.getInstance();
        BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
        
        BbResourceBundle tagBundle = BundleManagerFactory.getInstance().getBundle("tags");
        return tagBundle.getString("datePicker.today", locale.formatDate(today.getTime(), BbLocale.Date.FULL)); 
    }
    
    /**
     * Has effect only when future years are filtered; any instant later than now fails, even by
     * one millisecond, while a value equal to now passes.
     */
    protected void checkFutureDate(Calendar cal) throws JspException
    {
    	if (_filterFutureYears && cal.getTimeInMillis() > Calendar.getInstance().getTimeInMillis())
		{
			throw new JspException(this.getClass().getName() + " tag: picker cannot be initialized to future date time if filter future years attribute is set to true.");
		}
    }
    
    /**
     * Convenience overload with no checkbox; string concatenation turns the null id into the text
     * null inside quotes in the snippet.
     */
    protected void addDatePickerOnLoadSnippet(JspResourceIncludeUtil resourceIncludeUtil, String dateValue, String type, String basePairElement, boolean allowEmpty, boolean viewOnly)
    {
    	addDatePickerOnLoadSnippet(resourceIncludeUtil, dateValue, type, basePairElement, allowEmpty, viewOnly,null);
    }
    
    /**
     * Arguments must stay in the order the client DatePicker constructor expects. The callback and
     * the offset are emitted without quotes, so the callback is written as a JavaScript expression
     * and a null callback becomes the null literal. Only the today message is JS-encoded.
     */
    protected void addDatePickerOnLoadSnippet(JspResourceIncludeUtil resourceIncludeUtil, String dateValue, String type, String basePairElement, boolean allowEmpty, boolean viewOnly, String checkBoxId)
    {
        String allowEmptyStr = Boolean.toString(allowEmpty);
        String filterFutureYearStr = Boolean.toString(_filterFutureYears);
        String viewOnlyStr = Boolean.toString(viewOnly);
        
        resourceIncludeUtil.addOnLoadJsSnippet
        (
                "new calendar.DatePicker('" + _baseFieldName + "','" + dateValue + "','" + type + "','" + basePairElement + "','" + allowEmptyStr + "','" + filterFutureYearStr + "','" + JsResource.encode(getTodaysDateMsg()) + "','" + viewOnlyStr + "'," + _externalValidateJsCallback + "," + _timeZoneOffset + ",'" + checkBoxId + "'); "
        );
    }
    
    /**
     * Convenience overload with no end-of-day default and no checkbox id.
     */
    protected void addTimePickerOnLoadSnippet(JspResourceIncludeUtil resourceIncludeUtil, String timeValue, String type, String basePairElement, boolean allowEmpty, boolean viewOnly, String midnightWarning, Calendar defaultTimeOfDay)
    {
    	addTimePickerOnLoadSnippet(resourceIncludeUtil, timeValue, type, basePairElement, allowEmpty, viewOnly, midnightWarning, defaultTimeOfDay, false, null);
    }
    
    protected void addTimePickerOnLoadSnippet(JspResourceIncludeUtil resourceIncludeUtil, String timeValue, String type, String basePairElement, boolean allowEmpty, boolean viewOnly, String midnightWarning, Calendar defaultTimeOfDay, boolean defaultTimeToEndOfDay, String checkBoxId)
    {
        String allowEmptyStr = Boolean.toString(allowEmpty);
        String filterFutureYearStr = Boolean.toString(_filterFutureYears);
        String viewOnlyStr = Boolean.toString(viewOnly);
        
        // Turns a null warning into an empty string so the snippet carries '' rather than 'null'.
        if (null == midnightWarning)
        {
        	midnightWarning = "";
        }
        
        // A default supplied by the caller always wins; the end-of-day value is built only when
        // none was given and the caller asked for it.
        if (defaultTimeToEndOfDay && defaultTimeOfDay == null)
        {
            Calendar endOfDayCalendar = Calendar.getInstance();

            // HOUR 11 combined with AM_PM set to PM yields 23:59 on today's date; seconds and
            // milliseconds keep their values from the current time.
            endOfDayCalendar.set(Calendar.HOUR, 11);
            endOfDayCalendar.set(Calendar.MINUTE, 59);
            endOfDayCalendar.set(Calendar.AM_PM, Calendar.PM);
        	
        	defaultTimeOfDay = endOfDayCalendar;
        }
        
        String defaultTimeOfDayStr = DatePickerUtil.pickerDatetimeCalToStr(defaultTimeOfDay);

        // Same argument conventions as the date snippet, plus the midnight warning and the default
        // time of day, both quoted.
        resourceIncludeUtil.addOnLoadJsSnippet
        (
                "new calendar.TimePicker('" + _baseFieldName + "','" + timeValue + "','" + type + "','" + basePairElement + "','" + allowEmptyStr + "','" + filterFutureYearStr + "','" + viewOnlyStr + "','" + midnightWarning + "'," + _externalValidateJsCallback + "," + _timeZoneOffset + ",'" + defaultTimeOfDayStr + "','" + checkBoxId + "'); "
        );
    }
    
    /**
     * Returns true when the user's primary calendar is Hijri or the locale enables localized Hijri
     * numerals. Only the first case loads the calendar scripts and sets calendar._calendarType.
     */
    protected boolean hijriCalendarSetup(JspResourceIncludeUtil resourceIncludeUtil)
    {
        BbCalendarType calType = UserManagerUtil.getCurrentUserCalenderType(true);
        boolean displayHijri = calType.isHijriPrimary();

        if(displayHijri)
        {
            // Added in dependency order: the core library and its no-conflict shim first, then the
            // UI and base calendars plugin, then the plus and Islamic/Umm al-Qura calendar
            // extensions.
            resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.js");
            resourceIncludeUtil.addJsFile("/javascript/jquery/jquery-noconflict.js");
            resourceIncludeUtil.addJsFile("/javascript/jquery/jquery-ui.js");
            resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.calendars.min.js");
            resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.calendars.plus.min.js");
            resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.calendars.islamic.min.js");
            resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.calendars.ummalqura.min.js");
            resourceIncludeUtil.addOnLoadJsSnippet("calendar._calendarType='" + calType.toFieldName() + "';");
        }
        // Emitted for every user, whether or not the Hijri calendar is in use.
        resourceIncludeUtil.addOnLoadJsSnippet("calendar._userFirstWeekDay='" + UserManagerUtil.getCurrentUserWeekFirstDay() + "';");

        // A full set of ten localized Hijri numerals also turns on the Hijri display
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("LocaleSettings");
        String localizeNumber = bundle.getString("LOCALE_SETTINGS.NUMBERS_HIJRI_LOCALIZED.00521");
        // Checks for null before the case-insensitive comparison, so a missing setting simply
        // leaves the result unchanged.
        if(localizeNumber != null && StringUtil.isEqualIgnoreCase(localizeNumber, "YES")){
            // Splits on runs of whitespace, so ten numerals separated by single or multiple spaces
            // give ten elements. A leading space would add an empty first element and make the
            // count eleven.
            String[] LOCALE_NUMBERS = bundle.getString("LOCALE_SETTINGS.NUMBERS_HIJRI.00521").split("\\s+");
            if(LOCALE_NUMBERS.length == 10){
                // Changes only the return value; no scripts or calendar type are added on this
                // path.
                displayHijri = true;

            }
        }
        return displayHijri;
    }
}
