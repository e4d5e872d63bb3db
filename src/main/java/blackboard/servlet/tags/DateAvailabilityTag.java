package blackboard.servlet.tags;

import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.DateAvailability;
import blackboard.servlet.data.DateSelectionUtils;
import blackboard.servlet.data.LabelValueBean;
import blackboard.servlet.renderer.ngui.picker.DateRangePickerRenderer;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class is not meant to be thread safe due to mutable instance variables.
 */

public class DateAvailabilityTag extends TagSupport
{
    private static final long serialVersionUID = 8057608784277164160L;

    /**
     * The name of the request-scoped attribute that holds this tag instance.
     */
    public static final String DATE_AVAILABILITY_TAG_ATTRIBUTE = "dateAvailabilityTag";

    /**
     * The name of the request-scoped attribute that holds the start date's DateAvailability.
     */
    public static final String DATE_AVAILABILITY_ATTRIBUTE = "dateAvailability";

    /**
     * The name of the request-scoped attribute that holds the end date's DateAvailability.
     */
    public static final String END_DATE_AVAILABILITY_ATTRIBUTE = "endDateAvailability";

    private static final String TAG_NAME = "DataElementTag";

    /**
     * This value is passed to setDateDelta on both DateAvailability objects.
     */
    private static final int DATE_DELTA = 3;

    /**
     * A null value means no start limit. init then turns the limit off and uses the current time.
     */
    private Date _startDateAttribute;  // May be null if not passed as an attribute

    private Date _endDateAttribute;  // May be null if not passed as an attribute

    private Date _startDate;
    private Date _endDate;

    private String _formName;

    private String _startCaption;

    private String _endCaption;

    private String _startDateField;

    private String _endDateField;

    /** This defaults to false. */
    private boolean _bEndLimit = false;

    /** This defaults to false. */
    private boolean _bStartLimit = false;
    
    private boolean _showStartCheckbox = true;
    private boolean _showEndCheckbox = true;

    /** This defaults to true. */
    private boolean _bIsShowTime = true;

    private boolean _bIsVertical = false;
    
    private boolean _bAlignCheckBox = false;
    
    /**
     * This suppresses the checked state on both checkboxes, even when a limit is set.
     */
    private boolean _overrideCheckboxesToUncheck = false;

    /** This is transient for serialization not for multi-threading. */
    private transient DateAvailability _startDav;

    /** This is transient for serialization not for multi-threading. */
    private transient DateAvailability _endDav;
    
    /**
     * Sets whether to display the start checkbox.
     * @param showCheckbox -- whether to display the start checkbox.
     */
    public void setShowStartCheckbox(boolean showCheckbox)
    {
      _showStartCheckbox = showCheckbox;
    }
    
    public boolean getShowStartCheckbox()
    {
      return _showStartCheckbox;
    }
    
    /**
     * Sets whether to display the end checkbox.
     * @param showCheckbox -- whether to display the end checkbox.
     */
    public void setShowEndCheckbox(boolean showCheckbox)
    {
      _showEndCheckbox = showCheckbox;
    }
    
    public boolean getShowEndCheckbox()
    {
      return _showEndCheckbox;
    }
    
    /**
     * @return if set, all checkboxes will be displayed un-checked.
     */
    public boolean getOverrideCheckboxesToUncheck()
    { 
      return _overrideCheckboxesToUncheck; 
    }
    
    /**
     * @return true if checkboxes need to be aligned. 
     */
    public boolean getAlignCheckBox()
    { 
      return _bAlignCheckBox; 
    }
    
    /**
     * Sets whether to align checkboxes.
     * @param alignCheckBox
     */
    public void  setAlignCheckBox(boolean alignCheckBox)
    { 
      _bAlignCheckBox = alignCheckBox; 
    }
    
    /**
     * Sets whether to override all checkboxes to unchecked.
     */
    public void setOverrideCheckboxesToUncheck(boolean overrideCheckboxesToUncheck)
    { 
      _overrideCheckboxesToUncheck = overrideCheckboxesToUncheck; 
    }
    
    /**
     * Generates the checkbox part of HTML
     * @return String
     */
    public String getStartCheckboxHtml()
    {
      StringBuilder str = new StringBuilder();

      // The label is appended even when the checkbox is hidden, so the caption always shows.
      if (getShowStartCheckbox())
      {
          String strStartChecked = "";
          if(!getOverrideCheckboxesToUncheck())
          {    
              // The override takes precedence over the start limit. With it set, the box is never
              // pre-checked.
              if (getIsStartLimit()) strStartChecked = "checked= \"checked\"";
          }
    
          str.append("<input type=\"checkbox\" name=\"restrict_start\" id=\"restrict_start\" value=\"1\"");
          str.append(strStartChecked);
          str.append("onClick=\"restrict_start_date_updateHidden(this)\"");
          str.append("/>");
      }
      //  label for the start date checkbox
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
      String strCheckboxLabel = bundle.getString("date.display_after");

      // An empty caption counts as absent and falls back to the bundle label.
      if ((getStartCaption() != null) && (getStartCaption().length() > 0)) strCheckboxLabel = getStartCaption();

      str.append("&nbsp;<span class=\"fieldCaption\">");
      str.append("<label for=\"restrict_start\">" + strCheckboxLabel + "</label>");
      str.append("</span>");

      return str.toString();
    }
   
    /**
     * Generates the checkbox part of HTML
     * @return String
     */
    public String getEndCheckboxHtml()
    {
      StringBuilder str = new StringBuilder();

      if (getShowEndCheckbox())
      {
          String strEndChecked = "";
          if(!getOverrideCheckboxesToUncheck())
          {    
            // The override takes precedence over the end limit. With it set, the box is never
            // pre-checked.
            if (getIsEndLimit()) strEndChecked = "checked= \"checked\"";
          }
    
          str.append("<input type=\"checkbox\" name=\"restrict_end\" id=\"restrict_end\" value=\"1\"");
          str.append(strEndChecked);
          str.append("onClick=\"restrict_end_date_updateHidden(this)\"");
          str.append("/>");
        }

      //label for the end date checkbox
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
      String strCheckboxLabel = bundle.getString("date.display_until");

      // An empty caption counts as absent and falls back to the bundle label.
      if ((getEndCaption() != null) && (getEndCaption().length() > 0)) strCheckboxLabel = getEndCaption();

      str.append("&nbsp;<span class=\"fieldCaption\">");
      str.append("<label for=\"restrict_end\">" + strCheckboxLabel + "</label>");
      str.append("</span>");

      return str.toString();
    }

    /**
     * Returns the Date Select component for start date
     * Formats for  MDY order in US and DMY order in Europe
     *
     * @return String
     */
    public String getStartDateSelectHtml()
    {
      String hiddenField = getStartDateField();
      return getDateSelectHtml (_startDav, "restrict_start_date", hiddenField , getStartDate());
    }

    /**
     * Returns the Date Select component for end date
     * Formats for  MDY order in US and DMY order in Europe
     *
     * @return String
     */
    public String getEndDateSelectHtml()
    {
      String hiddenField = getEndDateField();
      return getDateSelectHtml (_endDav, "restrict_end_date", hiddenField , getEndDate());
    }


    /**
     * Returns the associated Date Select component
     * @param dav
     * @param field
     * @param hiddenField
     * @param date
     * @return the select lists, picker link and hidden fields as HTML
     */
    private String getDateSelectHtml(DateAvailability dav, String field, String hiddenField, Date date)
    {
      String orderThird = null;
      BbResourceBundle  _localeBundle  = BundleManagerFactory.getInstance().getBundle( "LocaleSettings" );
      String dateOrder = _localeBundle.getString("LOCALE_SETTINGS.DATE_ORDER.00519");
      BbResourceBundle _bundle = BundleManagerFactory.getInstance().getBundle( "tags" );
      String SELECT_DATE = _bundle.getString("date.select");
      String orderFirst;
      String orderSecond;

      try
      {
          // The first three characters of the locale's date order pick the select order, for
          // example "DMY" renders day, month, then year. A string shorter than three characters
          // throws here, and the catch falls back to month, day, year.
          orderFirst =  dateOrder.substring(0, 1);
          orderSecond = dateOrder.substring(1, 2);
          orderThird = dateOrder.substring(2, 3);
      }
      catch (Exception ex) //  Fall back to month/day/year order
      {
        orderFirst  =  "M";
        orderSecond =  "D";
        orderThird  =  "Y";
      }
      

      // This value goes into the hidden field. A null date leaves the field empty.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      String hDate = "";
      if (date != null)
          hDate = formatter.format(date);

      StringBuilder str = new StringBuilder();
      
      // The three selects share one DateAvailability. selectHtmlToString sets its period before
      // generating options, so the calls can come in any order.
      str.append(selectHtmlToString(orderFirst, dav, field));
      str.append(selectHtmlToString(orderSecond, dav, field));
      str.append(selectHtmlToString(orderThird, dav, field));

      str.append("<a href=\"javascript:showPicker('");
      str.append(field);
      str.append("','');\">");
      str.append("<img src=\"" + CdnUtil.getCdnURL("/images/ci/icons/calendar_s.gif") + "\" alt=\"");
      str.append(SELECT_DATE);
      str.append("\" width=\"24\" height=\"23\" border=\"0\" align=\"top\" /></a>");
      str.append("<input type=\"hidden\" name=\"");
      str.append(hiddenField);
      str.append("\" value=\"");
      str.append(hDate);
      // The pickdate and pickname hidden inputs are always written empty, once per date select.
      str.append("\" /><input type=\"hidden\" name=\"pickdate\" value=\"\" />");
      str.append("<input type=\"hidden\" name=\"pickname\" value=\"\" />");

      return str.toString();
    }

    /**
     * Sets the name of the form this tag will be submitted with.
     * @param formName the name of the form.
     */
    public void setFormName(String formName)
    {
        _formName = formName;
    }

    /**
     * Returns the name of the form this tag will be submitted with.
     * @return the name of the form.
     */
    public String getFormName()
    {
        return _formName;
    }

    /**
     * Sets the start caption.
     * @param startCaption the start caption.
     */
    public void setStartCaption(String startCaption)
    {
        _startCaption = startCaption;
    }

    /**
     * Gets the start caption.
     * @return the start caption
     */
    public String getStartCaption()
    {
        return _startCaption;
    }

    /**
     * Sets the end caption.
     * @param endCaption the end caption.
     */
    public void setEndCaption(String endCaption)
    {
        _endCaption = endCaption;
    }

    /**
     * Gets the end caption.
     * @return the end caption
     */
    public String getEndCaption()
    {
        return _endCaption;
    }

    /**
     * Define the name of the field to be used to submit the Start Date.  Defaults to "restrict_start_date".
     * @param val
     */
    public void setStartDateField(String val)
    {
    	_startDateField = val;
    }

    public String getStartDateField()
    {
    	// Null and empty both fall back to the default field name.
    	if (StringUtil.notEmpty(_startDateField))
    		return _startDateField;
    	else
    		return "restrict_start_date";
    }

    /**
     * Define the name of the field to be used to submit the End Date.  Defaults to "restrict_end_date".
     * @param val
     */
    public void setEndDateField(String val)
    {
    	_endDateField = val;
    }

    public String getEndDateField()
    {
    	// Null and empty both fall back to the default field name.
    	if (StringUtil.notEmpty(_endDateField))
    		return _endDateField;
    	else
    		return "restrict_end_date";
    }

    /**
     * The setter fills the attribute field, while getStartDate reads the working date made by
     * init. A value set here is visible through the getter only after doStartTag.
     */
    public void setStartDate(Date startDate) {
        if (null == startDate) {
            _startDateAttribute = null;
        } else {
            // The date is copied on the way in and on the way out, so callers cannot change the
            // tag's dates through a shared Date.
            _startDateAttribute = (Date)startDate.clone();
        }
    }
    
    public Date getStartDate() {
        if (null == _startDate) {
            return null;
        } else {
            return (Date)_startDate.clone();
        }
    }
    
    /**
     * Like setStartDate, this sets only the attribute field, and getEndDate reads the value init
     * produces.
     */
    public void setEndDate(Date endDate) {
        if (null == endDate) {
            _endDateAttribute = null;
        } else {
            _endDateAttribute = (Date)endDate.clone();
        }
    }
    
    public Date getEndDate() {
        if (null == _endDate) {
            return null;
        } else {
            return (Date)_endDate.clone();
        }
    }

    /**
     * @param isStartLimit Whether the restrict start checkbox is checked (that is, set the restrict_start attribute).
     */
    public void setIsStartLimit(boolean isStartLimit)
    {
        _bStartLimit = isStartLimit;
    }

    public boolean getIsStartLimit()
    {
        return _bStartLimit;
    }

    /**
     * @param isEndLimit Whether the restrict end checkbox is checked (that is, set the restrict_end attribute).
     */
    public void setIsEndLimit(boolean isEndLimit)
    {
        _bEndLimit = isEndLimit;
    }

    public boolean getIsEndLimit()
    {
        return _bEndLimit;
    }

    /**
     * True if the component will show the time options.
     * @return Boolean Whether time options will display
     */
    public boolean getIsShowTime()
    {
        return _bIsShowTime;
    }

    /**
     * @param b Whether time options should be rendered.
     */
    public void setIsShowTime(boolean b)
    {
        _bIsShowTime = b;
    }

    /**
     * True if the component is to be rendered vertically.
     * @return Boolean Whether the component is to be rendered vertically.
     */
    public boolean getIsVertical()
    {
        return _bIsVertical;
    }

    /**
     * @param v Whether this component is to be rendered vertically.
     */
    public void setIsVertical(boolean v)
    {
        _bIsVertical = v;
    }

    /**
     * @param dav The Date Availability object to render as XHTML options.
     * @return String The html content.
     */
    public String toXhtml(DateAvailability dav)
    {
        StringBuilder html = new StringBuilder();
        // One option is written per bean in the order of getDateOptions. The selected flag is
        // copied from each bean, so more than one option can be marked selected.
        Iterator<LabelValueBean> itr = dav.getDateOptions().iterator();
        while (itr.hasNext())
        {
            LabelValueBean dateBean = itr.next();

            html.append("<option value = \"");
            html.append(dateBean.getValue());
            html.append("\"");

            if (dateBean.getIsSelected())
            {
                html.append(" selected = \"selected\"");
            }

            html.append(">");
            html.append(dateBean.getLabel());
            html.append("</option>");
            html.append("\n");
        }

        return html.toString();
    }

    /**
     * Renders the month, day or year select list.
     * @param period "M", "D" or "Y"; anything else yields an empty string
     * @param dav
     * @param restrictStartDateField prefix of the select names and normalize function
     * @return the select list as HTML
     */
    public String selectHtmlToString(String period, DateAvailability dav, String restrictStartDateField)
    {
      String mOptions, dOptions, yOptions;

      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("calendar");

      String monthString = bundle.getString("calendar.month");
      String dayString = bundle.getString("calendar.day");
      String yearString = bundle.getString("calendar.year");

      StringBuilder html = new StringBuilder();

      // Any period other than "M", "D" or "Y" matches no branch and produces an empty string.
      if (period.equals("M"))
      {
          // This changes the period on the shared dav, which then controls what toXhtml produces.
          // Callers must not rely on the period after this call.
          dav.setPeriod(Calendar.MONTH);
          html.append("<select ");
          html.append(" name=\"" + restrictStartDateField + "_mm\" ");
          html.append(" title=\"" + monthString + "\" ");
          // Each onchange passes all three selects, this one plus the two siblings found by name
          // in _formName, so _formName must be set for the handler to resolve them.
          html.append(" onchange=\"" + restrictStartDateField + "_normalizeDate(this,document." + _formName + "." + restrictStartDateField + "_dd,document." + _formName + "." + restrictStartDateField + "_yyyy)\">");
          mOptions = this.toXhtml(dav);
          html.append(mOptions);
          html.append("</select> ");
      }
      else if (period.equals("D"))
      {
          dav.setPeriod(Calendar.DAY_OF_MONTH);
          html.append("<select ");
          html.append(" name=\"" + restrictStartDateField + "_dd\" ");
          html.append(" title=\"" + dayString + "\" ");
          html.append(" onchange=\"" + restrictStartDateField + "_normalizeDate(document." + _formName + "." + restrictStartDateField + "_mm,this,document." + _formName + "." + restrictStartDateField + "_yyyy)\">");
          dOptions = this.toXhtml(dav);
          html.append(dOptions);
          html.append("</select>");
      }
      else if (period.equals("Y"))
      {
          dav.setPeriod(Calendar.YEAR);
          html.append("<select ");
          html.append(" name=\"" + restrictStartDateField + "_yyyy\" ");
          html.append(" title=\"" + yearString + "\" ");
          html.append(" onchange=\"" + restrictStartDateField + "_normalizeDate(document." + _formName + "." + restrictStartDateField + "_mm,document." + _formName + "." + restrictStartDateField + "_dd,this)\">");
          yOptions = this.toXhtml(dav);
          html.append(yOptions);
          html.append("</select>");
      }

      return html.toString();
    }

    public String getStartTimeOptionHtml()
    {
        return getTimeOptionHtml(_startDav, true);
    }
    
    public String getEndTimeOptionHtml()
    {
        return getTimeOptionHtml(_endDav, false);
    }

    private String getTimeOptionHtml(DateAvailability dav, boolean isStart)
    {
      boolean is24 = DateSelectionUtils.getIs24Hour();
      BbResourceBundle  _localeBundle   = BundleManagerFactory.getInstance().getBundle("LocaleSettings");
      String timeOrder = _localeBundle.getString("LOCALE_SETTINGS.TIME_ORDER.00519");

      // When time is hidden, no time controls are emitted at all, whatever the time order says.
      if (getIsShowTime() == true)
      {
          StringBuilder optionSB = new StringBuilder();
          char to = ' ';

          // Each character of the locale's time order emits one control, and unknown characters
          // are skipped. For example "HMP" gives hour, minute, then AM/PM. A character that
          // appears twice emits its control twice.
          for (int i = 0; i < timeOrder.length(); i ++)
          {
              to = timeOrder.charAt(i);

              switch (to)
              {
                case 'H':
                case 'h':
                    optionSB.append(printHourOption(dav, isStart));
                    break;

                case 'M':
                case 'm':
                    optionSB.append(printMinuteOption(dav, isStart));
                    break;

                case 'P':
                case 'p':
                    // This is the last case, so it has no break and nothing falls through.
                    optionSB.append(printAMPMOption(dav, is24, isStart));
              }
          }

          return optionSB.toString();
      }
      else
          return "";
    }
    
    

    //print hour
    private  StringBuilder printHourOption(DateAvailability dav, boolean isStart)
    {
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("calendar");
        String hourString = bundle.getString("calendar.hour");
        String type = isStart ? "start" : "end"; 
        StringBuilder sb = new StringBuilder();

        sb.append("<select title=\"" + hourString + "\" name=\"restrict_"+type+"_date_hh\" onchange=\"restrict_"+type+"_date_updateHidden(this)\">");
        // This sets the shared dav's period to HOUR before its options are generated.
        dav.setPeriod(Calendar.HOUR);

        String mOptions = this.toXhtml(dav);
        sb.append(mOptions);
        sb.append("</select>\n");

        return sb;
    }

    //print minute
    private  StringBuilder printMinuteOption(DateAvailability dav, boolean isStart)
    {
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("calendar");
        String minuteString = bundle.getString("calendar.minute");
        String type = isStart ? "start" : "end"; 
        
        StringBuilder minSB = new StringBuilder();

        minSB.append("<select title=\"" + minuteString + "\" name=\"restrict_"+type+"_date_mi\" onchange=\"restrict_"+type+"_date_updateHidden(this)\">\n");
        // This sets the shared dav's period to MINUTE before its options are generated.
        dav.setPeriod(Calendar.MINUTE);

        String mOptions = this.toXhtml(dav);
        minSB.append(mOptions);
        minSB.append("</select>\n");

        return minSB;
    }

    //print AM/PM
    private StringBuilder printAMPMOption(DateAvailability dav, boolean is24, boolean isStart)
    {
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("calendar");
        String amString = bundle.getString("calendar.AM");
        String pmString = bundle.getString("calendar.PM");
        String type = isStart ? "start" : "end";
        
        StringBuilder sb = new StringBuilder();

        // In 24-hour mode a hidden restrict_*_date_am with value 0 stands in for the select, so
        // the form still submits that name.
        if (is24 == false)
        {
            sb.append("<select title=\"" + amString + "/" + pmString + "\" name=\"restrict_"+type+"_date_am\" onchange=\"restrict_"+type+"_date_updateHidden(this)\">\n");
            dav.setPeriod(Calendar.AM_PM);

            String apOptions = this.toXhtml(dav);
            sb.append(apOptions);
            sb.append("</select>\n");
        }
        else
        {
            sb.append("<INPUT TYPE=\"hidden\" NAME=\"restrict_"+type+"_date_am\" VALUE=\"0\">\n");
        }

        return sb;
    }

    /**
     * Initializes the contained DateAvailability objects with corresponding dates.
     */
    private void init()
    {
    	// One "now" is shared, so when neither date is given the start and end defaults hold the
    	// same instant.
    	Date now = new Date();
    	
        // The start limit is on exactly when a start date was passed as an attribute. Without one,
        // the date defaults to the current time, so _startDate is never null after this method
        // runs.
        if (_startDateAttribute == null) {
            _bStartLimit = false;
            _startDate = (Date) now.clone();
        }
        else {
            _bStartLimit = true;
            _startDate = _startDateAttribute;
        }

        // This follows the same rule as the start date. A missing end date means no end limit and
        // an end date of now.
        if (_endDateAttribute == null) {
            _endDate = (Date) now.clone();
            _bEndLimit = false;
        }
        else {
            _bEndLimit = true;
            _endDate = _endDateAttribute;
        }
        
        // Both DateAvailability objects use the same DATE_DELTA. They must be built after
        // _startDate and _endDate are final, because the select lists and doStartTag's request
        // attributes read from them.
        _startDav = new DateAvailability(Calendar.MONTH, _startDate);
        _startDav.setDateDelta(DATE_DELTA);
        _endDav = new DateAvailability(Calendar.MONTH, _endDate);
        _endDav.setDateDelta(DATE_DELTA);
    }

    @Override
    public int doStartTag() throws JspTagException
    {
    	// init must run first. It creates _startDav and _endDav, which are published as request
    	// attributes below, and it sets the dates that getStartDate and getEndDate return.
    	init();
    	
        try
        {
            // All three attributes are request scoped, so body content and included pages can read
            // this tag and both DateAvailability objects. A second tag in the same request
            // replaces them.
            pageContext.setAttribute(DATE_AVAILABILITY_TAG_ATTRIBUTE, this, PageContext.REQUEST_SCOPE);
            pageContext.setAttribute(DATE_AVAILABILITY_ATTRIBUTE, _startDav, PageContext.REQUEST_SCOPE);
            pageContext.setAttribute(END_DATE_AVAILABILITY_ATTRIBUTE, _endDav, PageContext.REQUEST_SCOPE);

          BbLocale locale  = 
                LocaleManagerFactory.getInstance().getDefaultLocale();
          String endDateStr = "";
          String endTimeStr = "";
          String startDateStr = "";
          String startTimeStr = "";
          // After init these dates are never null. The null checks only keep the formatted strings
          // empty if that ever changes.
          if(getStartDate() != null) {
            startDateStr =  locale.formatDate(getStartDate(), BbLocale.Date.LONG);
            startTimeStr = locale.formatTime(getStartDate(), BbLocale.Time.SHORT);
          }            
          if(getEndDate() != null) {
            endDateStr =  locale.formatDate(getEndDate(), BbLocale.Date.LONG);
            endTimeStr = locale.formatTime(getEndDate(), BbLocale.Time.SHORT);
          }
          BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
          String strStartCheckboxLabel = bundle.getString("date.display_after");
          String strEndCheckboxLabel = bundle.getString("date.display_until");
          // Captions are filled only when null. An empty caption is kept here, and
          // getStartCheckboxHtml and getEndCheckboxHtml fall back to the bundle label for it.
          if (_startCaption == null) {
            _startCaption = strStartCheckboxLabel;
          }
          if (_endCaption == null) {
            _endCaption = strEndCheckboxLabel;
          }

          JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();          
          JspWriter out = pageContext.getOut();
          
          // When resource including is enabled, the picker setup is queued as onload snippets.
          // Otherwise an inline script registers the same calls on the window load event, so both
          // paths create identical pickers.
          if (resourceIncludeUtil.isEnabled())
          {
            if(getStartDate() != null) {
              // The last argument names the opposite field, start for the end picker and end for
              // the start picker, so each picker is tied to its partner in the range.
              resourceIncludeUtil.addOnLoadJsSnippet("new calendarLegacy.DatePicker(\"" + getStartDateField() + "\",\"" + startDateStr + "\",\"start\",\"" + getEndDateField() + "\");");
              if(getIsShowTime()) {
                resourceIncludeUtil.addOnLoadJsSnippet("new calendarLegacy.TimePicker(\"" + getStartDateField() + "\",\"" + startTimeStr +"\",\"start\",\"" + getEndDateField() + "\");");
              }
            }
            if(getEndDate() != null) {            
              resourceIncludeUtil.addOnLoadJsSnippet("new calendarLegacy.DatePicker(\"" + getEndDateField() + "\",\"" + endDateStr + "\",\"end\",\"" + getStartDateField() + "\");");
              if(getIsShowTime()) {
                resourceIncludeUtil.addOnLoadJsSnippet("new calendarLegacy.TimePicker(\"" + getEndDateField() + "\",\"" + endTimeStr +"\",\"end\",\"" + getStartDateField() + "\");");
              }
            }
          }
          else
    			{
            out.write("<script type=\"text/javascript\">Event.observe(window, \"load\", function() { ");
            if(getStartDate() != null) {
              out.write("new calendarLegacy.DatePicker(\"" + getStartDateField() + "\",\"" + startDateStr + "\",\"start\",\"" + getEndDateField() + "\");");
              if(getIsShowTime()) {
                out.write("new calendarLegacy.TimePicker(\"" + getStartDateField() + "\",\"" + startTimeStr +"\",\"start\",\"" + getEndDateField() + "\");");
              }
            }
            if(getEndDate() != null) {            
              out.write("new calendarLegacy.DatePicker(\"" + getEndDateField() + "\",\"" + endDateStr + "\",\"end\",\"" + getStartDateField() + "\");");
              if(getIsShowTime()) {
                out.write("new calendarLegacy.TimePicker(\"" + getEndDateField() + "\",\"" + endTimeStr +"\",\"end\",\"" + getStartDateField() + "\");");
              }
            }
            out.write("});</script>");
          }          
          // The override flag is passed twice, once for the start checkbox and once for the end
          // checkbox, so it unchecks both together.
          DateRangePickerRenderer dateRangePickerRenderer = new DateRangePickerRenderer(_bStartLimit,
                                                                                        _bEndLimit,
                                                                                        this.getStartDateField(),
                                                                                        this.getEndDateField(),
                                                                                        true, //include date picker icon
                                                                                        this.getIsShowTime(),
                                                                                        this.getShowStartCheckbox(),
                                                                                        this.getShowEndCheckbox(),
                                                                                        startDateStr,
                                                                                        endDateStr,
                                                                                        endTimeStr,
                                                                                        this.getStartCaption(),
                                                                                        this.getEndCaption(),
                                                                                        this.getOverrideCheckboxesToUncheck(),
                                                                                        this.getOverrideCheckboxesToUncheck(),
                                                                                        false   /* use new date picker */,
                                                                                        true  /* auto-align items */,
                                                                                        null  /* specify icon number */);  
          // The renderer writes its markup after any inline script above, through the same
          // JspWriter.
          dateRangePickerRenderer.render(out);
        }
        catch (IOException ioe)
        {
            // The failure is logged before being rethrown as a JspTagException, because only the
            // message text of the IOException is kept in the new exception.
            LogServiceFactory.getInstance().logError("IOException in " + TAG_NAME + ": " + ioe);
            throw new JspTagException("IOException in " + TAG_NAME + ": " + ioe);
        }

        // The tag body is evaluated, so it can use the request attributes set above.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Continues evaluating the rest of the page.
     */
    @Override
    public int doEndTag()
    {
        return EVAL_PAGE;
    }
}
