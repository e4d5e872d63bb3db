package blackboard.servlet.tags;

import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.DatePicker;
import blackboard.servlet.data.LabelValueBean;
import blackboard.servlet.renderer.ngui.picker.DateRangePickerRenderer;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

@Deprecated
public class DatePickerTag extends TagSupport
{
  private static final long serialVersionUID = 1593963522119394876L;

  public static final String DATE_PICKER_TAG_ATTRIBUTE = "datePickerTag";  // request attribute set for the DatePickerTag object
  public static final String DATE_PICKER_ATTRIBUTE = "datePicker"; // request attribute set for the DatePicker object

  @SuppressWarnings("deprecation")
  public static final String DATE_PICKER_INDEX_ATTRIBUTE = "datePickerIndex"; // request attribute set for the DatePicker index

  private static final int DATE_DELTA = 3;   // number of days to the left or right of the date selection section

  private static final String TAG_NAME = "DatePickerTag";

  private final Calendar _today = Calendar.getInstance(); // current date
  private Calendar _startDate = null;  // initial start date for which date is selected. Default is today
  private Calendar _endDate = null;    // initial end date for which date is selected
  @SuppressWarnings("deprecation")
  private Integer _datePickerIndex = null;	// Index of this date picker
  private String _formName = "forms[0]";  // name of the form in which the date picker is resident
  private boolean _datePickerIndexComputed = false; // whether the index was taken from the request counter
  private boolean _checkPastDue = false;  // whether we should check if we have any "Past due" dates to add
  private boolean _filterFutureYears = false; //  whether the renderer should display future years or not
  private String _startCaption = null;      // caption for section which selects the start date
  private String _endCaption = null;        // caption for section which selects the end date
  private boolean _isEndChecked = false;    // whether end date checkbox and date year,month,day should be initially rendered checked
  private boolean _isShowTime = false;      // whether time period selects should be rendered
  private boolean _bHideDate = false;      // don't display the date part
  @Deprecated
  private Integer _minuteIncrement = 5;     // increment between minute options avaialble to user
  private String _startDateField = "start_date";  // name used for the start datfield
  private String _endDateField = "end_date";      // name used for the end datefield

  private transient DatePicker _dav = new DatePicker(Calendar.MONTH, Calendar.getInstance());    // date picker/value data model
  private final int _period = Calendar.MONTH; // period for which days and months are rendered. Default is month
  private int _dateDelta = DATE_DELTA;        // number of days to the left or right of the current day to be selectable

  /**
   * setFormName
   *
   * @param formName String
   */
  public void setFormName( String formName )
  {
    _formName = formName;
  }

  /**
   * getFormName
   *
   * @return String
   */
  public String getFormName()
  {
    return _formName;
  }

  public boolean getCheckPastDue()
  {
    return _checkPastDue;
  }

  public void setCheckPastDue( boolean val )
  {
    _checkPastDue = val;
  }

  public boolean getFilterFutureYears()
  {
    return _filterFutureYears;
  }

  public void setFilterFutureYears( boolean val )
  {
    _filterFutureYears = val;
  }

  /**
   * setDateDelta
   *
   * @param delta int
   */
  public void setDateDelta( int delta )
  {
    _dateDelta = delta;
  }

  /**
   * getDateDelta
   *
   * @return int
   */
  public int getDateDelta()
  {
    return _dateDelta;
  }


  public void setHideDate( boolean val )
  {
    _bHideDate = val;
  }

  public boolean getIsHideDate()
  {
    return _bHideDate;
  }

  public boolean getIsShowTime()
  {
    return _isShowTime;
  }

  public void setIsShowTime( boolean val )
  {
    _isShowTime = val;
  }

  /**
   * setStartCaption
   *
   * @param startCaption String
   */
  public void setStartCaption( String startCaption )
  {
    _startCaption = startCaption;
  }

  /**
   * getStartCaption
   *
   * @return String
   */
  public String getStartCaption()
  {
    return _startCaption;
  }

  /**
   * setEndCaption
   *
   * @param endCaption String
   */
  public void setEndCaption( String endCaption )
  {
    _endCaption = endCaption;
  }

  /**
   * getEndCaption
   *
   * @return String
   */
  public String getEndCaption()
  {
    return _endCaption;
  }

  /**
   * setStartDateField
   *
   * @param val String
   */
  public void setStartDateField( String val )
  {
    _startDateField = val;
  }

  /**
   * getStartDateField
   *
   * @return String
   */
  public String getStartDateField()
  {
    return _startDateField;
  }

  /**
   * setEndDateField
   *
   * @param val String
   */
  public void setEndDateField( String val )
  {
    _endDateField = val;
  }

  /**
   * getEndDateField
   *
   * @return String
   */
  public String getEndDateField()
  {
    return _endDateField;
  }


  /**
   * getIsEndChecked
   *
   * @return boolean
   */
  public boolean getIsEndChecked()
  {
    return _isEndChecked;
  }

  /**
   * setIsEndChecked
   *
   * @param val boolean
   */
  public void setIsEndChecked( boolean val )
  {
    _isEndChecked = val;
  }

  /**
   * getDatePickerIndex
   *
   * @return Integer
   */
  public Integer getDatePickerIndex()
  {
    return _datePickerIndex;
  }

  /**
   * setDatePickerIndex
   *
   * @param val Integer
   */
  public void setDatePickerIndex( Integer val )
  {
    _datePickerIndex = val;
    _datePickerIndexComputed = false;
  }

  /**
   * setStartDate
   *
   * @param startDate Calendar
   */
  public void setStartDate( Calendar startDate )
  {
    _startDate = startDate;
  }

  public Calendar getStartDate()
  {
    return _startDate;
  }

  public void setEndDate( Calendar endDate )
  {
    _endDate = endDate;
  }

  public Calendar getEndDate()
  {
    return _endDate;
  }



  /**
   * getMinuteIncrement
   *
   * @return Integer
   */
  public Integer getMinuteIncrement()
  {
    return _minuteIncrement;
  }

  /**
   * setMinuteIncrement
   *
   * @param minuteIncrement Integer
   */
  public void setMinuteIncrement( Integer minuteIncrement )
  {
    _minuteIncrement = minuteIncrement;
  }

  /**
   * toXhtml
   *
   * @return String
   */
  public String toXhtml( DatePicker dav )
  {
    // This replaces the tag's model with the one passed in, so later calls use that model too.
    _dav = dav;
    StringBuilder html = new StringBuilder();

    Iterator<LabelValueBean> itr = _dav.getDateOptions().iterator();

    while( itr.hasNext() )
    {
      LabelValueBean dateBean = itr.next();
      // Option values and labels are added without escaping.
      html.append( "<option value = \"" );
      html.append( dateBean.getValue() );
      html.append( "\"" );
      if( dateBean.getIsSelected() )
      {
        html.append( " selected = \"selected\"" );
      }
      html.append( ">" );
      html.append( dateBean.getLabel() );
      html.append( "</option>" );
      html.append( "\n" );
    }

    return html.toString();
  }

  /**
   * selectHtmlToString
   *
   * @param period String
   * @return String
   */
  public String selectHtmlToString( String period, DatePicker dav, String restrictStartDateField )
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle( "calendar" );
    String monthString = bundle.getString( "calendar.month" );
    String dayString = bundle.getString( "calendar.day" );
    String yearString = bundle.getString( "calendar.year" );

    StringBuilder html = new StringBuilder();


    if( period.equals( "M" ) )
    {
      dav.setPeriod( Calendar.MONTH );
      html.append( "<select " );
      html.append( " name=\"" + restrictStartDateField + "_mm\" " );
      html.append( " title=\"" + monthString + "\" " );
      // The onchange handler passes the month, day and year selects to the normalizer in that
      // order, with this select in its own position.
      html.append( " onchange=\"" + restrictStartDateField + "_normalizeDate(this,document." + _formName + "." +
                   restrictStartDateField + "_dd,document." + _formName + "." + restrictStartDateField +
                   "_yyyy)\">" );
      String mOptions = ( toXhtml( dav ) );
      html.append( mOptions );
      html.append( "</select> " );
    }
    else if( period.equals( "D" ) )
    {
      dav.setPeriod( Calendar.DATE );
      html.append( "<select " );
      html.append( " name=\"" + restrictStartDateField + "_dd\" " );
      html.append( " title=\"" + dayString + "\" " );
      html.append( " onchange=\"" + restrictStartDateField + "_normalizeDate(document." + _formName + "." +
                   restrictStartDateField + "_mm,this,document." + _formName + "." + restrictStartDateField +
                   "_yyyy)\">" );
      String dOptions = ( toXhtml( dav ) );
      html.append( dOptions );
      html.append( "</select>" );
    }
    else if( period.equals( "Y" ) )
    {
      dav.setPeriod( Calendar.YEAR );
      html.append( "<select " );
      html.append( " name=\"" + restrictStartDateField + "_yyyy\" " );
      html.append( " title=\"" + yearString + "\" " );
      html.append( " onchange=\"" + restrictStartDateField + "_normalizeDate(document." + _formName + "." +
                   restrictStartDateField + "_mm,document." + _formName + "." + restrictStartDateField +
                   "_dd,this)\">" );
      String yOptions = ( toXhtml( dav ) );
      html.append( yOptions );
      html.append( "</select>" );
    }
    return html.toString();
  }

  /**
   * init
   *
   */
  private void init()
  {
    // With no start date set, the picker starts on today, so the start-date scripts below always
    // run after init.
    if( _startDate == null )
    {
      _startDate = ( Calendar )_today.clone();
    }

    // A new model is built on every start tag, so a model passed to toXhtml earlier does not carry
    // over to the next use.
    _dav = new DatePicker( Calendar.MONTH, _startDate );
    _dav.setMinuteIncrement( _minuteIncrement );

    // A delta of zero keeps whatever default the DatePicker has rather than passing zero to it.
    if( ( null != _dav ) && ( _dateDelta != 0 ) )
    {
      _dav.setDateDelta( _dateDelta );
    }

    // Filtering future years overrides any delta set above by forcing it to zero, so this step
    // must run last.
    if( ( null != _dav ) && _filterFutureYears == true )
    {
      _dav.setDateDelta( 0 );
    }
  }

  /**
   * Stores the picker attributes in the request and renders the date range picker.
   *
   * @exception JspException
   */
  @Override
  public int doStartTag() throws JspException
  {
    init();

    try
    {
      // The index counts pickers in the request so that each picker's field names get a distinct
      // suffix; an index set explicitly on the tag is used as given and never read from the
      // request.
      if( _datePickerIndexComputed )
      {
        _datePickerIndex = null;
      }
      if( _datePickerIndex == null )
      {
        _datePickerIndexComputed = true;
        _datePickerIndex = ( Integer )pageContext.getAttribute( DATE_PICKER_INDEX_ATTRIBUTE, PageContext.REQUEST_SCOPE );

        if( _datePickerIndex != null )
        {
          try
          {
            // If we've already got one date picker on the page, increment the index
            // so the fields don't clash with the existing one.
            _datePickerIndex = _datePickerIndex + 1;
          }
          catch( NumberFormatException e )
          {
            _datePickerIndex = 0;
          }
        }
        else
        {
          // If there are no date pickers, set the initial value of the index to 0.
          _datePickerIndex = 0;
        }
      }

      // Written back even when the index was supplied explicitly, so the next picker on the page
      // continues from this value.
      pageContext.setAttribute( DATE_PICKER_INDEX_ATTRIBUTE, _datePickerIndex, PageContext.REQUEST_SCOPE );

      // Later code in the same request can read this tag and its data model through these
      // attributes.
      pageContext.setAttribute( DATE_PICKER_TAG_ATTRIBUTE, this,
                                PageContext.REQUEST_SCOPE );

      pageContext.setAttribute( DATE_PICKER_ATTRIBUTE, _dav,
                                PageContext.REQUEST_SCOPE );

      BbLocale locale = LocaleManagerFactory.getInstance().getDefaultLocale();
      String endDateStr = "";
      String endTimeStr = "";
      String startDateStr = "";
      String startTimeStr = "";
      boolean showStartCheckbox = false;
      boolean showEndCheckbox = false;
      boolean initStartDate = false;
      boolean initEndDate = false;

      //Check to see if there is an initial start or end date
      if( getStartDate() != null )
      {
        // Both strings use the default locale's LONG date and SHORT time styles; the page scripts
        // receive them as text.
        startDateStr = locale.formatDate( getStartDate().getTime(), BbLocale.Date.LONG );
        startTimeStr = locale.formatTime( getStartDate().getTime(), BbLocale.Time.SHORT );
      }

      if( getEndDate() != null )
      {
        endDateStr = locale.formatDate( getEndDate().getTime(), BbLocale.Date.LONG );
        endTimeStr = locale.formatTime( getEndDate().getTime(), BbLocale.Time.SHORT );
        // Only a given end date turns on both checkboxes; a start date alone leaves them hidden.
        showStartCheckbox = true;
        showEndCheckbox = true;
      }

      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      JspWriter out = pageContext.getOut();

      // Register the picker scripts as on-load snippets when resource includes are enabled
      if( resourceIncludeUtil.isEnabled() )
      {
        if( getStartDate() != null )
        {
          if( !getIsHideDate() )
          {
            resourceIncludeUtil.addOnLoadJsSnippet(
              "new calendarLegacy.DatePicker(\"" + getStartDateField() + "_" + getDatePickerIndex().toString() + "\",\"" +
              startDateStr + "\",\"start\",\"" + getEndDateField() +
              "\");" );
          }
          if( getIsShowTime() )
          {
            resourceIncludeUtil.addOnLoadJsSnippet(
              "new calendarLegacy.TimePicker(\"" + getStartDateField() + "_" + getDatePickerIndex().toString() + "\",\"" +
              startTimeStr + "\",\"start\",\"" + getEndDateField() +
              "\");" );
          }
        }

        if( getEndDate() != null )
        {
          if( !getIsHideDate() )
          {
            resourceIncludeUtil.addOnLoadJsSnippet(
              "new calendarLegacy.DatePicker(\"" + getEndDateField() + "_" + getDatePickerIndex().toString() + "\",\"" +
              endDateStr + "\",\"end\",\"" + getStartDateField() +
              "\");" );
          }
          if( getIsShowTime() )
          {
            resourceIncludeUtil.addOnLoadJsSnippet(
              "new calendarLegacy.TimePicker(\"" + getEndDateField() + "_" + getDatePickerIndex().toString() + "\",\"" +
              endTimeStr + "\",\"end\",\"" + getStartDateField() +
              "\");" );
          }
        }
      }
      else
      {
        // Otherwise write the scripts inline, run on window load.
        out.write( "<script type=\"text/javascript\">Event.observe(window, \"load\", function() { " );

        if( getStartDate() != null )
        {
          if( !getIsHideDate() )
          {
            out.write(
              "new calendarLegacy.DatePicker(\"" + getStartDateField() + "_" + getDatePickerIndex().toString() + "\",\"" +
              startDateStr + "\",\"start\",\"" + getEndDateField() +
              "\");" );
          }
          if( getIsShowTime() )
          {
            out.write(
              "new calendarLegacy.TimePicker(\"" + getStartDateField() + "_" + getDatePickerIndex().toString() + "\",\"" +
              startTimeStr + "\",\"start\",\"" + getEndDateField() +
              "\");" );
          }
        }

        if( getEndDate() != null )
        {
          if( !getIsHideDate() )
          {
            out.write(
              "new calendarLegacy.DatePicker(\"" + getEndDateField() + "_" + getDatePickerIndex().toString() + "\",\"" +
              endDateStr + "\",\"end\",\"" + getStartDateField() +
              "\");" );
          }
          if( getIsShowTime() )
          {
            out.write(
              "new calendarLegacy.TimePicker(\"" + getEndDateField() + "_" + getDatePickerIndex().toString() + "\",\"" +
              endTimeStr + "\",\"end\",\"" + getStartDateField() +
              "\");" );
          }
        }

        out.write( "});</script>" );
      }

      // Both initStartDate and initEndDate are still false at this point, because nothing above
      // sets them.
      DateRangePickerRenderer _dateRangePickerRenderer =
              new DateRangePickerRenderer( initStartDate, initEndDate, getStartDateField() + "_" + getDatePickerIndex().
                      toString(), getEndDateField() + "_" +
                                  getDatePickerIndex().
                                          toString(), !getIsHideDate(), getIsShowTime(),
                      showStartCheckbox, showEndCheckbox, startDateStr, endDateStr, endTimeStr,
                      getStartCaption(), getEndCaption(), false, false, getIsEndChecked(), true, null );
      _dateRangePickerRenderer.render( out );
    }
    catch( IOException ioe )
    {
      LogServiceFactory.getInstance().logError( "IOException in " + TAG_NAME + ": " + ioe );
      // The error is logged before it is rethrown, so it is recorded even if the page handles the
      // exception.
      throw new JspTagException( "IOException in " + TAG_NAME + ": " + ioe );
    }

    // The tag body is evaluated after the picker markup.
    return ( EVAL_BODY_INCLUDE );
  }

  /**
   * Continues evaluating the rest of the page.
   */
  @Override
  public int doEndTag()
  {
    return ( EVAL_PAGE );
  }
}
