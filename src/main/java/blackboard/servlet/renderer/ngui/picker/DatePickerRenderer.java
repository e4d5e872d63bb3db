package blackboard.servlet.renderer.ngui.picker;

import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renderer of the date picker: the date and/or time fields of one picker, named after its base
 * field name, through the picker/datePicker.vm template. The values themselves are filled in by the
 * picker script the tag starts on load.
 */
public class DatePickerRenderer extends BaseDatePickerRenderer
{
  private final String _baseFieldName;
  private final boolean _filterFutureYears;
  private final String _label;
  private boolean _displayOnly = false;

  /**
   * Picker without help text, on the default time interval.
   *
   * @param baseFieldName base of the field names
   * @param showDate whether the date field shows
   * @param showTime whether the time field shows
   * @param filterFutureYears whether future dates are refused
   * @param isLegacy whether the picker runs on the legacy calendar script
   * @param label label of the fields; may be null
   */
  public DatePickerRenderer(String baseFieldName, boolean showDate, boolean showTime, boolean filterFutureYears,
      boolean isLegacy, String label)
  {
    super();
    _baseFieldName = baseFieldName;
    _showDate = showDate;
    _showTime = showTime;
    _filterFutureYears = filterFutureYears;
    _isLegacy = isLegacy;
    _label = label;
  }

  /**
   * @param baseFieldName base of the field names
   * @param showDate whether the date field shows
   * @param showTime whether the time field shows
   * @param filterFutureYears whether future dates are refused
   * @param suppressInstructions whether the input instructions are left out
   * @param isLegacy whether the picker runs on the legacy calendar script
   * @param timeInterval minutes between selectable times
   * @param helpText help text of the field
   * @param displayOnly whether the value is only shown, not editable
   * @param label label of the fields; may be null
   * @param displayHijriCal whether the calendar shows Hijri dates
   */
  public DatePickerRenderer(String baseFieldName, boolean showDate, boolean showTime, boolean filterFutureYears,
      boolean suppressInstructions, boolean isLegacy, int timeInterval, String helpText, boolean displayOnly,
      String label, boolean displayHijriCal)
  {
    this(baseFieldName, showDate, showTime, filterFutureYears, isLegacy, label);
    _suppressInstructions = suppressInstructions;
    _timeInterval = timeInterval;
    _helpText = helpText;
    _displayOnly = displayOnly;
    _displayHijriCal = displayHijriCal;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/datePicker.vm");
    tagTemplate.setParameter("isLegacy", _isLegacy);
    String legacyJsFile = "";
    if (_isLegacy)
    {
      // The legacy script joins the page's includes when they are collected, else it is written here.
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      if (resourceIncludeUtil.isEnabled())
      {
        resourceIncludeUtil.addJsFile("/javascript/ngui/calendar-time-legacy.js");
      }
      else
      {
        legacyJsFile = JsResource.include("/javascript/ngui/calendar-time-legacy.js");
      }
    }
    tagTemplate.setParameter("legacyJsFile", legacyJsFile);
    tagTemplate.setParameter("baseFieldName", _baseFieldName);
    tagTemplate.setParameter("showDate", _showDate);
    tagTemplate.setParameter("showTime", _showTime);
    tagTemplate.setParameter("filterFutureYears", _filterFutureYears);
    tagTemplate.setParameter("displayOnly", _displayOnly);
    tagTemplate.setParameter("label", _label);
    tagTemplate.setParameter("timeIntervalList", generateTimeIntervalList(_timeInterval));
    tagTemplate.setParameter("inputHelpText", _suppressInstructions ? "" : getInputHelpTextString(_showDate, _showTime));
    tagTemplate.setParameter("suppressInstructions", _suppressInstructions);
    tagTemplate.setParameter("helpText", _helpText);
    tagTemplate.setParameter("displayHijriCal", _displayHijriCal);
    tagTemplate.evaluate(w);
  }
}
