package blackboard.servlet.tags.ngui.picker;

import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.picker.DatePickerRenderer;
import blackboard.servlet.util.DatePickerUtil;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;

import java.util.Calendar;

import javax.servlet.jsp.JspException;

/**
 * <B>DatePickerTag</B>: A Tag to render a date picker component. This tag accepts two kinds of parameters. Generic Parameters for
 * Date Picker, such as showDate, showTime etc, apply to either picker. Additionally it is possible to manipulate the date, time separately.
 *
 */

public class DatePickerTag extends BaseDatePickerTag
{

  private static final String DATE_PICKER_DEFAULT_CHECKBOX_ID = "_checkbox";
  private Calendar _dateTimeValue;
  private boolean _showMidnightWarning;
  private String _midnightWarning;
  private Calendar _defaultTimeOfDay;
  private String _checkBoxFieldId;
  private boolean _defaultTimeToEndOfDay;
  private boolean _dateTimeValueAttrProvided;
  private String _dateValue;
  private String _timeValue;
  /**
   * The constructor and endTag both restore this field to 30.
   */
  private int _timeInterval; // 30 minute interval by default

  public DatePickerTag()
  {
    super();
    _dateTimeValue = null;
    _showMidnightWarning = true;
    _midnightWarning = null;
    _defaultTimeOfDay = null;
    _checkBoxFieldId = null;
    _defaultTimeToEndOfDay = false;
    _dateTimeValueAttrProvided = false;
    _dateValue = null;
    _timeValue = null;
    _timeInterval = 30;

  }

  @Override
  public void init() throws JspException
  {
    // An optional field may start blank. A required one always gets a value, falling back to the
    // current time.
    boolean allowEmpty = !(_isRequired);
    // Initialize the input field values

    final Calendar now = Calendar.getInstance();
    // The "provided" flag lets the tag tell an explicitly passed null apart from an attribute that
    // was never set. Only an explicit null on an optional field produces empty inputs.
    if (_dateTimeValueAttrProvided)
    {
      if (_dateTimeValue != null)
      {
        checkFutureDate(_dateTimeValue);
        _dateValue = DatePickerUtil.pickerDatetimeCalToStr(_dateTimeValue);
        // The date and time inputs take the same full date-time string, and each widget reads the
        // part it needs.
        _timeValue = DatePickerUtil.pickerDatetimeCalToStr(_dateTimeValue);
      }
      else if (allowEmpty)
      {
        _dateValue = "";
        _timeValue = "";
      }
      else
      {
        _dateValue = DatePickerUtil.pickerDatetimeCalToStr(now);
        _timeValue = DatePickerUtil.pickerDatetimeCalToStr(now);
      }
    }
    else
    {
      _dateValue = DatePickerUtil.pickerDatetimeCalToStr(now);
      _timeValue = DatePickerUtil.pickerDatetimeCalToStr(now);

    }

    // resolve the parameters
    if (!_showTime)
    {
      _defaultTimeOfDay = null;
      _defaultTimeToEndOfDay = false;
    }

    // An explicit default time of day takes priority over the end-of-day flag, so the two never
    // both reach the time picker.
    if (_defaultTimeOfDay != null)
    {
      _defaultTimeToEndOfDay = false;
    }

    if (StringUtil.isEmpty(_checkBoxFieldId))
    {
      // For example, a base field name of "due" yields the checkbox id "due_checkbox".
      _checkBoxFieldId = _baseFieldName + DATE_PICKER_DEFAULT_CHECKBOX_ID;
    }
  }

  @Override
  public int doEndTag()
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

    // When widgets are not rendered, the fields are still reset so that the next use starts clean.
    if (!resourceIncludeUtil.renderWidget())
    {
      return endTag();
    }

    boolean displayHijriCal = hijriCalendarSetup(resourceIncludeUtil);

    resourceIncludeUtil.addJsFile("/javascript/scriptaculous/effects.js");
    resourceIncludeUtil.addJsFile("/javascript/ngui/calendar-time.js");

    addDatePickerMessages();

    boolean allowEmpty = !(_isRequired); // allow empty if it is not required

    // Add onload snippets to initialize the fields:
    if (_showDate)
    {
      addDatePickerOnLoadSnippet(
        resourceIncludeUtil,
        _dateValue,
        "",
        "",
        allowEmpty,
        _displayOnly,
        _checkBoxFieldId);
    }

    if (_showTime)
    {
      if (StringUtil.isEmpty(_midnightWarning) && _showMidnightWarning)
      {
        _midnightWarning = BundleUtil.getMessage("tags", "timePicker.midnight.warning");
      }
      if (StringUtil.notEmpty(_midnightWarning))
      {
        // The message is encoded after it is chosen, so a custom warning and a bundle warning are
        // escaped the same way before they go into the onLoad script.
        _midnightWarning = JsResource.encode(_midnightWarning);
      }

      addTimePickerOnLoadSnippet(
          resourceIncludeUtil,
          _timeValue,
          "",
          "",
          allowEmpty,
          _displayOnly,
          _midnightWarning,
          _defaultTimeOfDay,
          _defaultTimeToEndOfDay,
          _checkBoxFieldId);
    }

    DatePickerRenderer datePickerRenderer =
      new DatePickerRenderer(_baseFieldName, _showDate, _showTime, _filterFutureYears, _suppressInstructions,
        false, _timeInterval, _helpText, _displayOnly, _label, displayHijriCal);

    datePickerRenderer.render(pageContext.getOut());

    return endTag();
  }

  @Override
  protected int endTag()
  {
    // These values must match the constructor defaults, because the container may reuse this
    // instance for another tag on the page.
    _dateTimeValue = null;
    _dateTimeValueAttrProvided = false;
    _dateValue = null;
    _timeValue = null;
    _timeInterval = 30;
    _midnightWarning = null;
    _showMidnightWarning = true;
    _defaultTimeOfDay = null;
    _defaultTimeToEndOfDay = false;
    _checkBoxFieldId = null;
    return super.endTag();
  }

  /**
   * Takes a calendar that contains the date/time
   *
   * @param dateTimeValue: Calendar containing the date/time info
   */
  public void setDateTimeValue(Calendar dateTimeValue)
  {
    _dateTimeValueAttrProvided = true;
    _dateTimeValue = dateTimeValue;
  }

  /**
   * Set the time interval in minutes of the time picker displays
   * @param interval time interval in minutes
   */
  public void setTimeInterval(int interval)
  {
    _timeInterval = interval;
  }

  /**
   * Set the message to be displayed when user selects 00:00.
   *
   * @param midnightWarning Warning message
   */
  public void setMidnightWarning(final String midnightWarning)
  {
    _midnightWarning = midnightWarning;
  }

  /**
   * This property is used to trigger display of midnight warning message.
   *
   * @param showMidnightWarning Boolean property used to trigger the display of warning message.
   */
  public void setShowMidnightWarning(final boolean showMidnightWarning)
  {
    _showMidnightWarning = showMidnightWarning;
  }

  /**
   * Gets the value of showMidnightWarning property
   *
   * @return value of showMidnightWarningProperty
   */
  public boolean isShowMidnightWarning()
  {
    return _showMidnightWarning;
  }

  /*
   * Sets the default time to the calendar time argument. Ignored when the time is not shown.
   */
  public void setDefaultTimeOfDay(Calendar defaultTimeOfDay)
  {
    _defaultTimeOfDay = defaultTimeOfDay;
  }

  /**
   * Sets the check box id that was used to trigger the default date/time.
   * Used to reset the date/time fields and checkbox.
   */
  public void setCheckBoxFieldId(String checkBoxFieldId)
  {
    _checkBoxFieldId = checkBoxFieldId;
  }

  /**
   *  Sets the defaultTimeToEndOfDay property
   * If set to true, then the time portion of the date/time is set to end of day
   */
  public void setDefaultTimeToEndOfDay(boolean defaultTimeToEndOfDay)
  {
    this._defaultTimeToEndOfDay = defaultTimeToEndOfDay;
  }

}
