package blackboard.servlet.tags.ngui.picker;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.picker.DateRangePickerRenderer;
import blackboard.servlet.util.DatePickerUtil;
import blackboard.util.StringUtil;

import java.util.Calendar;

import javax.servlet.jsp.JspException;

/**
 * <B>DateRangePickerTag</B>: A Tag to render a date range picker component.
 *
 *
 */
public class DateRangePickerTag extends BaseDatePickerTag
{
  private Calendar _startDateTime;
  private Calendar _endDateTime;
  private boolean _showStartCheckbox;
  private boolean _showEndCheckbox;
  private String _startCaption;
  private String _endCaption;
  private boolean _uncheckCheckboxes;
  private boolean _uncheckStartCheckbox;
  private boolean _uncheckEndCheckbox;
  private boolean _suppressEndInstructions;
  private boolean _initStartDateTime;
  private boolean _initEndDateTime;
  private boolean _startDateTimeValueAttrProvided = false;
  private boolean _endDateTimeValueAttrProvided = false;
  private String _startDate;
  private String _startTime;
  private String _endDate;
  private String _endTime;
  private boolean _startInputAllowEmpty = false;
  private boolean _endInputAllowEmpty = false;
  private int _timeInterval; // 30 minute interval by default

  public DateRangePickerTag()
  {
    super();
    _startDateTime = null;
    _endDateTime = null;
    _showStartCheckbox = true;
    _showEndCheckbox = true;
    _startCaption = null;
    _endCaption = null;
    _uncheckCheckboxes = false;
    _uncheckStartCheckbox = false;
    _uncheckEndCheckbox = false;
    _suppressEndInstructions = false;
    _initStartDateTime = false;
    _initEndDateTime = false;
    _startDateTimeValueAttrProvided = false;
    _endDateTimeValueAttrProvided = false;
    _startDate = null;
    _startTime = null;
    _endDate = null;
    _endTime = null;
    _timeInterval = 30;
  }

  @Override
  public void init() throws JspException
  {
    // Allow-empty is computed before the checkbox flags are forced off below. A required field
    // therefore never allows empty input.
    _startInputAllowEmpty = !_isRequired && _showStartCheckbox;
    _endInputAllowEmpty = !_isRequired && _showEndCheckbox;

    // A required field is displayed without the checkbox
    _showStartCheckbox = _isRequired ? false : _showStartCheckbox;
    _showEndCheckbox = _isRequired ? false : _showEndCheckbox;

    // check validity of start and end date time
    try
    {
      // The range check runs before the strings are built, so an invalid end date is dropped
      // before it can be formatted or used as a default anchor.
      checkDateRange();
    }
    catch (InvalidRangeException e)
    {
      // An invalid range is handled by ignoring the end date time
      _endDateTime = null;
      LogServiceFactory.getInstance().logError(
            "Range error in parameters initalizing range picker, ignoring end date", e);
    }

    if (_startDateTimeValueAttrProvided)
    {
      if (_startDateTime != null)
      {
        checkFutureDate(_startDateTime);
        _initStartDateTime = true;
        _startDate = DatePickerUtil.pickerDatetimeCalToStr(_startDateTime);
        _startTime = _startDate;
      }
      else if (_startInputAllowEmpty)
      {
        _startDate = "";
        _startTime = "";
      }
      else
      {
        // Clearing the flag on a required field with a null value hands it to the default branch
        // below.
        _startDateTimeValueAttrProvided = false;
      }
    }

    if (_endDateTimeValueAttrProvided)
    {
      if (_endDateTime != null)
      {
        checkFutureDate(_endDateTime);
        _initEndDateTime = true;
        _endDate = DatePickerUtil.pickerDatetimeCalToStr(_endDateTime);
        _endTime = _endDate;
      }
      else if (_endInputAllowEmpty)
      {
        _endDate = "";
        _endTime = "";
      }
      else
      {
        _endDateTimeValueAttrProvided = false;
      }
    }

    // start or end date time not provided, so set the default
    if (!(_startDateTimeValueAttrProvided && _endDateTimeValueAttrProvided))
    {
      final Calendar now = Calendar.getInstance();
      // 24 h + 1 h = 90,000,000 ms. For example, a start of 10:00 on day 1 gives a default end of
      // 11:00 on day 2.
      final long oneDayOneHrInMilliSeconds = 24 * 60 * 60 * 1000L + 60 * 60 * 1000L;

      // If the dates are not provided, a simple "default" is to make the fields be start now and start earliest + 1 day 1 hr
      if (_startDateTimeValueAttrProvided && !_endDateTimeValueAttrProvided)
      {
        // A null start here means the start was provided empty. The end default is then based on
        // the current time rather than on the start.
        if (_startDateTime != null)
        {
          now.setTimeInMillis(_startDateTime.getTimeInMillis() + oneDayOneHrInMilliSeconds);
        }

        _endDate = DatePickerUtil.pickerDatetimeCalToStr(now);
        _endTime = _endDate;
      }
      else if (!_startDateTimeValueAttrProvided && _endDateTimeValueAttrProvided)
      {
        if (_endDateTime != null)
        {
          now.setTimeInMillis(_endDateTime.getTimeInMillis() - oneDayOneHrInMilliSeconds);
        }
        _startDate = DatePickerUtil.pickerDatetimeCalToStr(now);
        _startTime = _startDate;
      }
      else
      {
        _startDate = DatePickerUtil.pickerDatetimeCalToStr(now);
        _startTime = _startDate;

        // With neither value provided, the end is one day and one hour after now, so the default
        // range is never empty or reversed.
        now.setTimeInMillis(now.getTimeInMillis() + oneDayOneHrInMilliSeconds);
        _endDate = DatePickerUtil.pickerDatetimeCalToStr(now);
        _endTime = _endDate;

      }
    }
  }

  @SuppressWarnings("serial")
  private class InvalidRangeException extends Exception
  {
    InvalidRangeException()
    {
      super("the end time cannot be earlier than or equal to the start time.");
    }
  }

  private void checkDateRange() throws InvalidRangeException
  {
    // A side takes part in the check only when its value is actually in effect. That is the case
    // when there is no checkbox, or when the checkbox starts selected.
    boolean startSelected = !_showStartCheckbox || (!_uncheckCheckboxes && !_uncheckStartCheckbox);
    boolean endSelected = !_showEndCheckbox || (!_uncheckCheckboxes && !_uncheckEndCheckbox);

    if ((_startDateTime != null) && (_endDateTime != null) && startSelected
        && endSelected)
    {
      // Equal times count as invalid, so a zero-length range is rejected as well.
      if (_endDateTime.getTimeInMillis() <= _startDateTime.getTimeInMillis())
      {
        throw new InvalidRangeException();
      }
    }
  }

  @Override
  public int doEndTag()
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

    if (!resourceIncludeUtil.renderWidget())
    {
      return endTag();
    }

    // Fall back to the default captions when none are passed in
    if (StringUtil.isEmpty(_startCaption))
    {
      _startCaption = BundleManagerFactory.getInstance().getBundle("ng_tags").getString(
          "dateRangePicker.date.display.after");
    }
    if (StringUtil.isEmpty(_endCaption))
    {
      _endCaption = BundleManagerFactory.getInstance().getBundle("ng_tags").getString(
          "dateRangePicker.date.display.before");
    }

    addDatePickerMessages();
    boolean displayHijriCal = hijriCalendarSetup(resourceIncludeUtil);

    resourceIncludeUtil.addJsFile("/javascript/scriptaculous/effects.js");
    resourceIncludeUtil.addJsFile("/javascript/ngui/calendar-time.js");

    // A null string means that side has no value to initialize: it was explicitly null on a
    // required field and its default was not computed.
    if ((_startDate != null) && _showDate)
    {
      addDatePickerOnLoadSnippet(
          resourceIncludeUtil,
          _startDate,
          "start",
          _baseFieldName,
          _startInputAllowEmpty,
          false);
    }

    if ((_startTime != null) && _showTime)
    {
      addTimePickerOnLoadSnippet(
          resourceIncludeUtil,
          _startTime,
          "start",
          _baseFieldName,
          _startInputAllowEmpty,
          false,
          "",
          null);
    }


    if ((_endDate != null) && _showDate)
    {
      addDatePickerOnLoadSnippet(resourceIncludeUtil, _endDate, "end", _baseFieldName, _endInputAllowEmpty, false);
    }

    if ((_endTime != null) && _showTime)
    {
      addTimePickerOnLoadSnippet(resourceIncludeUtil, _endTime, "end", _baseFieldName, _endInputAllowEmpty, false, "", null);
    }

    // The base field name is passed twice, once for each side, and the start or end prefixes tell
    // the inputs apart. The uncheck flags are combined so that either the global flag or the
    // per-side flag unchecks a side.
    DateRangePickerRenderer dateRangePickerRenderer =
      new DateRangePickerRenderer(_initStartDateTime, _initEndDateTime, _baseFieldName, _baseFieldName, _showDate,
        _showTime, _showStartCheckbox, _showEndCheckbox, _startDate, _endDate, _endTime, _startCaption, _endCaption,
        _uncheckCheckboxes | _uncheckStartCheckbox, _uncheckCheckboxes | _uncheckEndCheckbox, false,
        _suppressInstructions, _suppressEndInstructions, false, _timeInterval, _helpText, _label, displayHijriCal);

    dateRangePickerRenderer.render(pageContext.getOut());
    return endTag();
  }

  @Override
  protected int endTag()
  {
    // These values must match the constructor defaults, because the instance may be reused. The
    // allow-empty flags are recomputed in init, but they are still cleared here.
    _startDateTime = null;
    _endDateTime = null;
    _showStartCheckbox = true;
    _showEndCheckbox = true;
    _startCaption = null;
    _endCaption = null;
    _uncheckCheckboxes = false;
    _uncheckStartCheckbox = false;
    _uncheckEndCheckbox = false;
    _suppressEndInstructions = false;
    _initStartDateTime = false;
    _initEndDateTime = false;
    _startDateTimeValueAttrProvided = false;
    _endDateTimeValueAttrProvided = false;
    _startDate = null;
    _startTime = null;
    _endDate = null;
    _endTime = null;
    _timeInterval = 30;
    _startInputAllowEmpty = false;
    _endInputAllowEmpty = false;

    return super.endTag();
  }

  /**
   * Start time of the range. It is of java.util.Calendar type. It is only used on the initial load of page. The re-selected start time cannot be
   * obtained by the caller.
   *
   * @param startDateTime Initial start time value
   */
  public void setStartDateTime(Calendar startDateTime)
  {
    _startDateTimeValueAttrProvided = true;
    this._startDateTime = startDateTime;
  }

  /**
   * End time of the range. It is of java.util.Calendar type. It is only used on the initial load of page. The re-selected end time cannot be
   * obtained by the caller.
   *
   * @param endDateTime Initial end time value
   *
   */
  public void setEndDateTime(Calendar endDateTime)
  {
    _endDateTimeValueAttrProvided = true;
    this._endDateTime = endDateTime;
  }

  /**
   * Specifies if the dateRangePicker is checked or not.
   *
   * Note: This will be ignored if showStartCheckbox and showEndCheckbox are false.
   */
  public void setUncheckCheckboxes(boolean uncheckCheckboxes)
  {
    this._uncheckCheckboxes = uncheckCheckboxes;
  }

  /**
   * Determines whether dynamic date picker should show the start checkbox or not.
   * By default, its true and checkbox is displayed.
   * Note: If the field is required, this property is ignored.
   */
  public void setShowStartCheckbox(boolean showStartCheckbox)
  {
    this._showStartCheckbox = showStartCheckbox;
  }

  /**
   * Determines whether dynamic date picker should show the end checkbox or not.
   * By default, its true and checkbox is displayed.
   * Note: If the field is required, this property is ignored.
   */
  public void setShowEndCheckbox(boolean showEndCheckbox)
  {
    this._showEndCheckbox = showEndCheckbox;
  }

  /**
   * Startcaption is label identifying the first checkbox.
   * If it empty default will be used
   */
  public void setStartCaption(String startCaption)
  {
    this._startCaption = startCaption;
  }

  /**
   * Endcaption is label identifying the second checkbox.
   * If it empty default will be used
   */
  public void setEndCaption(String endCaption)
  {
    this._endCaption = endCaption;
  }

  /**
   * Sets the time interval of the time picker
   * @param interval time interval in minutes
   */
  public void setTimeInterval(int interval)
  {
    _timeInterval = interval;
  }

  /**
   * @return UncheckStartCheckbox property
   */
  public boolean isUncheckStartCheckbox()
  {
    return _uncheckStartCheckbox;
  }

  /**
   * This property indicates if the start checkbox should be initially unselected
   *
   * @param uncheckStartCheckbox A boolean property. If true the start checkbox should be initially unselected
   */
  public void setUncheckStartCheckbox(boolean uncheckStartCheckbox)
  {
    this._uncheckStartCheckbox = uncheckStartCheckbox;
  }

  /**
   * @return UncheckEndCheckbox property
   */
  public boolean isUncheckEndCheckbox()
  {
    return _uncheckEndCheckbox;
  }

  /**
   * This property indicates if the end checkbox should be initially unselected
   *
   * @param uncheckEndCheckbox A boolean property. If true the end checkbox should be initially unselected
   */
  public void setUncheckEndCheckbox(boolean uncheckEndCheckbox)
  {
    this._uncheckEndCheckbox = uncheckEndCheckbox;
  }

  /**
   * This property is used to decide whether the end date/time instruction are displayed.
   * If _suppressInstructions is set to true, it results in suppression of the instructions
   * in this case _suppressEndInstructions is ignored
   *
   * @param suppressEndInstructions A boolean property
   */
  public void setSuppressEndInstructions(boolean suppressEndInstructions)
  {
    this._suppressEndInstructions = suppressEndInstructions;
  }

}
