package blackboard.servlet.renderer.ngui.picker;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.BaseRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state and helpers of the date picker and date range picker renderers: which fields show,
 * the legacy (classic) script, the spacing of the selectable times, the help and instruction texts
 * and the Hijri calendar option.
 */
public abstract class BaseDatePickerRenderer extends BaseRenderer
{
  /** Minutes between selectable times when none (or a non-positive value) is given. */
  private static final int DEFAULT_TIME_INTERVAL = 30;

  private static final int MINUTES_PER_DAY = 24 * 60;

  /** Whether the date field shows. */
  protected boolean _showDate = true;

  /** Whether the time field shows. */
  protected boolean _showTime = false;

  /** Whether the picker runs on the legacy calendar script. */
  protected boolean _isLegacy = false;

  /** Minutes between selectable times. */
  protected int _timeInterval = DEFAULT_TIME_INTERVAL;

  /** Help text of the field; may be null. */
  protected String _helpText;

  /** Whether the input instructions are left out. */
  protected boolean _suppressInstructions = false;

  /** Whether the calendar shows Hijri dates. */
  protected boolean _displayHijriCal = false;

  /**
   * Lists the times of day a time picker offers, from midnight on, one every interval minutes.
   *
   * @param interval minutes between two times; a value of zero or less gives the default of 30
   * @return the times as hours and minutes, 24-hour clock (e.g. "00:00", "00:30" ... "23:30")
   */
  protected List<String> generateTimeIntervalList(int interval)
  {
    int step = interval > 0 ? interval : DEFAULT_TIME_INTERVAL;
    List<String> times = new ArrayList<String>();
    for (int minutes = 0; minutes < MINUTES_PER_DAY; minutes += step)
    {
      times.add(String.format("%02d:%02d", minutes / 60, minutes % 60));
    }
    return times;
  }

  /**
   * @param showDate whether a date field shows
   * @param showTime whether a time field shows
   * @return the instructions telling how to enter the shown fields (tags bundle), "" when neither
   *         shows
   */
  protected String getInputHelpTextString(boolean showDate, boolean showTime)
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    if (showDate && showTime)
    {
      return bundle.getString("datePicker.instructions.dateTime");
    }
    if (showDate)
    {
      return bundle.getString("datePicker.instructions.date");
    }
    if (showTime)
    {
      return bundle.getString("datePicker.instructions.time");
    }
    return "";
  }
}
