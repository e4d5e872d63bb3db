package blackboard.servlet.renderer.ngui.picker;

import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renderer for the date range picker tag <br/>
 * Renders a date/Time pair of fields, typically props, start/end status start/end checker fields, etc. If
 * data is passed in, then it is prefilled.
 */
public class DateRangePickerRenderer extends BaseDatePickerRenderer
{
  /**
   * Start and end field names are the bases the template builds input names from; both are passed
   * through unchanged.
   */
  private final String _baseStartFieldName, _baseEndFieldName;
  private final String _startDate, _endDate, _endTime;
  private boolean _showEnd = true;
  private boolean _suppressEndInstructions = false;
  private boolean _showStartCheckbox = false, _showEndCheckbox = false;
  private final String _startCaption, _endCaption;
  private final String _label;

  private boolean _uncheckStartCheckbox = false,
          _uncheckEndCheckbox = false;

  private
  boolean _startChecked = false;
  private
  boolean _endChecked = false;
  private boolean _isEndChecked = false;

  private
  boolean _initStartDate = false; //this boolean will track if the start checkbox may be checked for a given start date
  private
  boolean _initEndDate = false;
  /**
   * Constructor
   * @param initStartDate
   * @param initEndDate
   * @param baseStartFieldName
   * @param baseEndFieldName
   * @param showDate
   * @param showTime
   * @param showStartCheckbox
   * @param showEndCheckbox
   * @param startDate
   * @param endDate
   * @param endTime
   * @param startCaption
   * @param endCaption
   * @param uncheckStartCheckbox
   * @param uncheckEndCheckbox
   * @param isEndChecked
   * @param isLegacy
   * @param label
   */
  public DateRangePickerRenderer
  (boolean initStartDate, boolean initEndDate, String baseStartFieldName,
   String baseEndFieldName, boolean showDate, boolean showTime, boolean showStartCheckbox,
   boolean showEndCheckbox, String startDate, String endDate, String endTime,
   String startCaption, String endCaption, boolean uncheckStartCheckbox,
   boolean uncheckEndCheckbox, boolean isEndChecked, boolean isLegacy , String label)
  {
    super();
    _initStartDate = initStartDate; //set value
    _initEndDate = initEndDate;
    _baseStartFieldName = baseStartFieldName;
    _baseEndFieldName = baseEndFieldName;
    _showDate = showDate;
    _showTime = showTime;
    _showStartCheckbox = showStartCheckbox;
    _showEndCheckbox = showEndCheckbox;
    _startDate = startDate;
    _endDate = endDate;
    _endTime = endTime;
    _startCaption = startCaption;
    _endCaption = endCaption;
    _uncheckStartCheckbox = uncheckStartCheckbox;
    _uncheckEndCheckbox = uncheckEndCheckbox;
    _isEndChecked = isEndChecked;
    _isLegacy = isLegacy;
    _label = label;
  }

  /**
   * Constructor
   * @param initStartDate
   * @param initEndDate
   * @param baseStartFieldName
   * @param baseEndFieldName
   * @param showDate
   * @param showTime
   * @param showStartCheckbox
   * @param showEndCheckbox
   * @param startDate
   * @param endDate
   * @param endTime
   * @param startCaption
   * @param endCaption
   * @param uncheckStartCheckbox
   * @param uncheckEndCheckbox
   * @param isEndChecked
   * @param suppressInstructions
   * @param suppressEndInstructions
   * @param isLegacy
   * @param timeInterval
   * @param helpText
   * @param label
   * @param displayHijriCal
   */
  public DateRangePickerRenderer
  (boolean initStartDate, boolean initEndDate, String baseStartFieldName,
   String baseEndFieldName, boolean showDate, boolean showTime, boolean showStartCheckbox,
   boolean showEndCheckbox, String startDate, String endDate, String endTime,
   String startCaption, String endCaption, boolean uncheckStartCheckbox,
   boolean uncheckEndCheckbox, boolean isEndChecked, boolean suppressInstructions,
   boolean suppressEndInstructions, boolean isLegacy, int timeInterval, String helpText , String label, boolean displayHijriCal)
  {
    // The shorter constructor sets the shared fields; the extra fields are then set here, so
    // timeInterval, help text, suppression flags and the Hijri option keep their defaults when the
    // shorter constructor is used.
    this(initStartDate, initEndDate, baseStartFieldName, baseEndFieldName, showDate, showTime,
      showStartCheckbox, showEndCheckbox, startDate, endDate, endTime, startCaption, endCaption,
      uncheckStartCheckbox, uncheckEndCheckbox, isEndChecked, isLegacy, label);
    _timeInterval = timeInterval;
    _helpText = helpText;
    _suppressInstructions = suppressInstructions;
    _suppressEndInstructions = suppressEndInstructions;
    _displayHijriCal = displayHijriCal;
  }

  @Override
  public void render(Writer w)
  {
    // Every call loads the dateRangePicker template afresh and fills it from the fields, so all
    // per-render decisions below are recomputed each time from the constructor inputs.
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/dateRangePicker.vm");

    tagTemplate.setParameter("isLegacy", _isLegacy);
    if(_isLegacy)
    {
      //Enable the legacy javascript file by adding it to the page or output the legacy file to the tag to
      //avoid any issues with the new version javascript that is added to the page always.
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      // When resource inclusion is enabled the legacy script goes into the page-level include list
      // and the template gets an empty string; otherwise the include markup is handed to the
      // template to write inline, so the script is emitted exactly one way.
      if(resourceIncludeUtil.isEnabled())
      {
        resourceIncludeUtil.addJsFile("/javascript/ngui/calendar-time-legacy.js");
        tagTemplate.setParameter("legacyJsFile", "");
      }
      else
      {
        tagTemplate.setParameter("legacyJsFile", JsResource.include("/javascript/ngui/calendar-time-legacy.js"));
      }

      // _showEnd = false unless the endDate or endTime are set
      if(StringUtil.isEmpty(_endDate) && StringUtil.isEmpty(_endTime))
      {
        // This mutates a field, so once a legacy render hides the end fields they stay hidden for
        // any later render on the same instance. Non-legacy renders always keep the end fields.
        _showEnd = false;
      }
    }

    tagTemplate.setParameter("showEndDateTime",  _showEnd);
    tagTemplate.setParameter("baseStartFieldName", _baseStartFieldName);
    tagTemplate.setParameter("baseEndFieldName", _baseEndFieldName);

    tagTemplate.setParameter("showStartCheckbox",  _showStartCheckbox);
    tagTemplate.setParameter("showEndCheckbox",  _showEndCheckbox);
      
    tagTemplate.setParameter("startCaption",  _startCaption);
    tagTemplate.setParameter("endCaption",  _endCaption);
     
    tagTemplate.setParameter("label",  _label);

    tagTemplate.setParameter("showDate",  _showDate);
    tagTemplate.setParameter("showTime",  _showTime);


    //properly perform checks on startDate...check box should be checked only if the init checker is true and there is a _startDate
    if (_initStartDate && (_showDate || _showTime) && StringUtil.notEmpty(_startDate) && !_uncheckStartCheckbox)
    {
      _startChecked = true;
    }
    else
    {
      _startChecked = false;
    }

    // End checkbox is checked when explicitly requested, or under the same rules as the start checkbox
    if (!_isEndChecked && (!_initEndDate || (!_showDate && !_showTime) || !StringUtil.notEmpty(_endDate) || _uncheckEndCheckbox))
    {
      _endChecked = false;
    }
    else
    {
      _endChecked = true;
    }

    tagTemplate.setParameter("startChecked",  _startChecked);
    tagTemplate.setParameter("endChecked",  _endChecked);

    tagTemplate.setParameter("timeIntervalList", generateTimeIntervalList(_timeInterval));

    // Suppressed instructions yield an empty string rather than null, while the flag is also
    // passed so the template can tell the two cases apart.
    tagTemplate.setParameter("inputHelpText", _suppressInstructions ? "" : getInputHelpTextString(_showDate, _showTime));
    tagTemplate.setParameter("suppressEndInstructions", _suppressEndInstructions);
    tagTemplate.setParameter("suppressInstructions", _suppressInstructions);
    tagTemplate.setParameter("helpText", _helpText);
    tagTemplate.setParameter("displayHijriCal", _displayHijriCal);


    tagTemplate.evaluate(w);
  }
}
