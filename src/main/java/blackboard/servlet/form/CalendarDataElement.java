package blackboard.servlet.form;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.form.element.HiddenElement;
import blackboard.servlet.form.element.TimeElement;
import blackboard.servlet.form.enumeration.OptionContainerElement;
import blackboard.servlet.form.enumeration.RadioElement;

import javax.servlet.jsp.PageContext;

/**
 * An element for handling calendar date fields
 * Provides radiobuttons to disable or enable the date field
 * as needed for a date that is not required
 */
public abstract class CalendarDataElement
  extends DataElement
{
  /**
   * Renders the radiogroup, then allows the calendar
   * date rendering to do the rest
   */
  protected void renderStartEdit(PageContext pageContext)
    throws Exception
  {
    renderSelectionRadios(pageContext);
    pageContext.getOut().append('\n');
    pageContext.getOut().append("<br>");
    pageContext.getOut().write("<span id='deadlineSelection" + getName() + "'>");
  }

  protected void renderEndEdit(PageContext pageContext)
    throws Exception
  {
    pageContext.getOut().write("</span>");
    pageContext.getOut().append('\n');
    pageContext.getOut().write(getOnLoadHtml());
  }


  /* -----------------------------------------------------------------------
   * PRIVATE METHODS
   * -----------------------------------------------------------------------
   */

  private void renderSelectionRadios(PageContext pageContext) throws Exception
  {
    if (!getIsWritable())
      return;

    String bundleKeyUse = "field.calendar.usedate";
    String bundleKeyIgnore = "field.calendar.ignoredate";
    if (this instanceof TimeElement)
    {
      bundleKeyUse = "field.calendar.usetime";
      bundleKeyIgnore = "field.calendar.ignoretime";
    }

    OptionContainerElement group = new OptionContainerElement(_name + CAL_CHK_SUFFIX);
    group.setIsWritable(true);
    group.setIsHorizontal(true);
    
    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    BbResourceBundle bundle = bundleMgr.getBundle("field");
    
    // Create the radio button for disabling the calendar entry box
    RadioElement noDate = (RadioElement) group.addOptionElement(Type.RADIO);
    noDate.setLabel(bundle.getString(bundleKeyIgnore));
    noDate.setValue("false");
    noDate.setOnClick("toggle_" + getName() + "(false)");
    
    // Create the radio button for enabling the calendar entry box
    RadioElement yesDate = (RadioElement) group.addOptionElement(Type.RADIO);
    yesDate.setLabel(bundle.getString(bundleKeyUse));
    yesDate.setValue("true");
    yesDate.setOnClick("toggle_" + getName() + "(true)");


    pageContext.getOut().write(getToggleHtml());
    
    if (getIsRequired())
    {
      // automatically enable the calendar entry
      yesDate.setIsDisabled(true);
      noDate.setIsDisabled(true);
      yesDate.setIsSelected(true);
      noDate.setIsSelected(false);
      
      // Render a hidden field submitting the date as in use,
      // in place of the radio group
      HiddenElement hidden    = new HiddenElement();
      hidden.setName(_name + CAL_CHK_SUFFIX);
      hidden.setValue("true");
      hidden.render(pageContext);
      return;
    }
    
    if (_value != null)
      yesDate.setIsSelected(true);
    else
      noDate.setIsSelected(true);

    group.render(pageContext);
  }

  private String getOnLoadHtml()
  {
    // don't bother rendering the onload html if we already have a value
    if (getValue() !=null)
        return "";

    StringBuilder sb = new StringBuilder();
    sb.append("<script language='javascript'>\n");
    if (getIsRequired())
      sb.append("  date_utils.enableDateField('deadlineSelection" + getName() + "' ,true)");
    else
      sb.append("  date_utils.enableDateField('deadlineSelection" + getName() + "' ,false)");
    
    sb.append("</script>\n");
    return sb.toString();
  }

  private String getToggleHtml()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("<script language='javascript'>\n");
    sb.append("function toggle_" + getName() + "(toggleValue) {\n");
    sb.append("  // turn the date field on/off, depending on whether the task has a deadline\n");
    sb.append("  date_utils.enableDateField('deadlineSelection" + getName() + "' ,toggleValue)");
    sb.append("}\n");
    sb.append("</script>\n");
    
    return sb.toString();
  }

  /* -----------------------------------------------------------------------
   * CONSTANTS
   * -----------------------------------------------------------------------
   */
  // naming constants
  public static final String CAL_CHK_SUFFIX = "_chk";  
}
