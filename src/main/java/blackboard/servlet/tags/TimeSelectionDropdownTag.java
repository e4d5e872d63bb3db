/*
 * Writes up to three HTML select lists for choosing a time of day, ordered as the locale's time
 * pattern from the "LocaleSettings" bundle orders its hour, minute and AM/PM parts. timeField
 * prefixes each select name and also picks the preselected values: 8 AM for "start" and 5 PM for
 * "end". It must be set before the tag ends because it is dereferenced directly.
 */
package blackboard.servlet.tags;

import blackboard.platform.BbServiceManager;
import blackboard.platform.intl.BbResourceBundle;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TimeSelectionDropdownTag extends TagSupport
{
  private static final long serialVersionUID = 1L;

  private String timeField;

  /**
   * These are hour values on the 12-hour dropdown; each pairs with the AM or PM option preselected
   * in printAMPMOption.
   */
  private static int PRESELECTED_START_TIME_IN_AM = 8;
  private static int PRESELECTED_END_TIME_IN_PM = 5;

  public String getTimeField()
  {
    return timeField;
  }

  public void setTimeField(String timeField)
  {
    this.timeField = timeField;
  }

  @Override
  public int doEndTag() throws JspException
  {
    // The markup is built before the try, so only writing to the page is wrapped as a
    // JspException.
    StringBuffer printTimeSelectionSB = printTimeSelectionDropdown();
    try
    {
      JspWriter out = pageContext.getOut();
      out.print(printTimeSelectionSB);
      // Processing continues with the rest of the page after the dropdowns.
      return EVAL_PAGE;
    }
    catch (IOException ioe)
    {
      throw new JspException("IO Error: " + ioe.getMessage());
    }
  }

  private StringBuffer printTimeSelectionDropdown()
  {
    StringBuffer optionSB = new StringBuffer();
    char to = ' ';
    BbResourceBundle localeBundle
      = BbServiceManager.getBundleManager().getBundle("LocaleSettings");
    String timeOrder
      = localeBundle.getString("LOCALE_SETTINGS.TIME_ORDER.00519");

    // Each H, M or P in either case emits its select where the letter first appears, and other
    // characters are skipped; "h:mm p" gives hour, minute, AM/PM.
    String lowerOrder = timeOrder.toLowerCase();
    for (int i = 0; i < timeOrder.length(); i++)
    {
      to = timeOrder.charAt(i);
      // Example: "HH:mm" emits the hour select at index 0 and skips index 1 because h first
      // appears at 0. It ignores ':', emits minutes at 3 and skips 4. No AM/PM select appears,
      // since the pattern has no p.
      if (lowerOrder.indexOf(Character.toLowerCase(to)) < i)
      {
        continue;
      }

      switch (to)
      {
        case 'H':
        case 'h':
          optionSB.append(printHourOption());
          break;

        case 'M':
        case 'm':
          optionSB.append(printMinuteOption());
          break;

        case 'P':
        case 'p':
          optionSB.append(printAMPMOption());
          break;

        default:
          break;
      }
    }
    return optionSB;
  }

  private StringBuffer printHourOption()
  {
    StringBuffer sb = new StringBuffer();
    // The name is unquoted; a timeField of "start" gives start_time_hour, and the minute and AM/PM
    // selects follow the same pattern.
    sb.append("<select name=" + this.timeField + "_time_hour>\n");
    // Twelve o'clock is value 0, so the hour values run 0 to 11 while the labels read 12, 1 and so
    // on up to 11.
    sb.append("<option value=\"0\">12</option>\n");
    int preSelectedTime = PRESELECTED_START_TIME_IN_AM;
    // Any timeField other than "end" (compared case-insensitively) preselects 8.
    if (this.timeField.equalsIgnoreCase("end"))
    {
      preSelectedTime = PRESELECTED_END_TIME_IN_PM;
    }
    for (int i = 1; i < 12; i++)
    {
      String strSelected = (i == preSelectedTime) ? "selected" : "";
      sb.append("<option value=\"" + i + "\" " + strSelected + ">" + i +
                "</option>\n");
    }
    sb.append("</select>\n");
    return sb;
  }

  private StringBuffer printMinuteOption()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<select name=" + this.timeField + "_time_minute>\n");
    // Values are unpadded and labels are padded, so value 5 shows as 05. No option is preselected,
    // so the browser shows 00 first.
    for (int i = 0; i <= 59; i++)
    {
      String pad = "";
      if (i < 10)
      {
        pad = "0";
      }
      sb.append("<option value=\"" + i + "\">" + pad + i + "</option>\n");
    }
    sb.append("</select>\n");
    return sb;
  }

  private StringBuffer printAMPMOption()
  {
    StringBuffer sb = new StringBuffer();

    BbResourceBundle bundleBackpack = BbServiceManager.getBundleManager()
        .getBundle("backpack");
    String strLAM = bundleBackpack.getString("common.am.label");
    String strLPM = bundleBackpack.getString("common.pm.label");
    // A timeField that is neither "start" nor "end" preselects neither option.
    String strAMPreSelected = (this.timeField.equalsIgnoreCase("start")) ?
                              "selected" : "";
    String strPMPreSelected = (this.timeField.equalsIgnoreCase("end")) ?
                              "selected" : "";

    sb.append("<select name=" + this.timeField + "_time_ampm>\n");
    // AM is value 0 and PM is value 1, with labels taken from the "backpack" bundle.
    sb.append("<option value=\"0\" ");
    sb.append(strAMPreSelected + ">");
    sb.append(strLAM);
    sb.append("</option>\n");

    sb.append("<option value=\"1\" ");
    sb.append(strPMPreSelected + ">");
    sb.append(strLPM);
    sb.append("</option>\n");

    sb.append("</select>\n");
    return sb;
  }
}
