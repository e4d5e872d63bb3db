package blackboard.servlet.jstl;

import java.util.Calendar;

public class DateUtility {
    /**
     * Helper method for use by JSTL to determine if two dates occur on the same
     * day
     *
     * @param day1 First day to compare
     * @param day2 Second day to compare
     * @return True if days match, false if they do not or either param is null.
     */
    public static boolean isSameDay(Calendar day1, Calendar day2) {
        // A null on either side yields false, so two nulls are never the same day.
        if ((day1 == null) || (day2 == null)) {
            return false;
        }

        int year1 = day1.get(Calendar.YEAR);
        int year2 = day2.get(Calendar.YEAR);

        // Comparing the year first keeps the same day-of-year in different years, such as day 40
        // of two years, from matching.
        if (year1 != year2) {
            return false;
        }

        int dayOfYear1 = day1.get(Calendar.DAY_OF_YEAR);
        int dayOfYear2 = day2.get(Calendar.DAY_OF_YEAR);

        return dayOfYear1 == dayOfYear2;
    }
}
