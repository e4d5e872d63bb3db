package blackboard.servlet.data;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The date of a classic date select: which calendar period is listed and how many years are listed
 * around the date's year; see {@link DateSelectionUtils} for the options of each period.
 */
public class DateAvailability
{
  private final Calendar _calendar = Calendar.getInstance();
  private int _period;
  private int _dateDelta = DateSelectionUtils.DEFAULT_DATE_DELTA;

  /**
   * @param period the calendar field listed, e.g. {@link Calendar#MONTH}
   * @param date the date whose values are selected
   */
  public DateAvailability(int period, Date date)
  {
    _period = period;
    _calendar.setTime(date);
  }

  /**
   * @param period the calendar field listed next
   */
  public void setPeriod(int period)
  {
    _period = period;
  }

  /**
   * @param dateDelta years listed before and after the date's year
   */
  public void setDateDelta(int dateDelta)
  {
    _dateDelta = dateDelta;
  }

  /**
   * @return the options of the period, the date's value selected
   */
  public List<LabelValueBean> getDateOptions()
  {
    return DateSelectionUtils.options(_calendar, _period, _dateDelta, getMinuteStep());
  }

  /**
   * @return minutes between two minute options: every minute
   */
  int getMinuteStep()
  {
    return 1;
  }
}
