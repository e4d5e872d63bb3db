package blackboard.servlet.data;

import java.util.Calendar;

/**
 * The date of the classic date picker: a {@link DateAvailability} on a calendar whose minute list
 * steps by a minute increment.
 */
public class DatePicker extends DateAvailability
{
  private Integer _minuteIncrement;

  /**
   * @param period the calendar field listed, e.g. {@link Calendar#MONTH}
   * @param calendar the date whose values are selected
   */
  public DatePicker(int period, Calendar calendar)
  {
    super(period, calendar.getTime());
  }

  /**
   * @param minuteIncrement minutes between two minute options; null for every minute
   */
  public void setMinuteIncrement(Integer minuteIncrement)
  {
    _minuteIncrement = minuteIncrement;
  }

  @Override
  int getMinuteStep()
  {
    return null == _minuteIncrement ? 1 : _minuteIncrement;
  }
}
