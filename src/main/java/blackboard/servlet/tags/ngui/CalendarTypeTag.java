package blackboard.servlet.tags.ngui;

import blackboard.platform.calendar.BbCalendarType;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.data.ngui.SelectOptionItem;
import blackboard.servlet.renderer.ngui.datacollection.fields.SelectRenderer;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.SimpleTagSupport;

public class CalendarTypeTag extends SimpleTagSupport
{
  private String _id;
  private String _calendarType = null;
  private boolean _showDefault = false;

  /**
   * {@inheritDoc}
   */
  public void doTag()
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    List<SelectOptionItem> options = new ArrayList<SelectOptionItem>();
    
    //If we allow the default to be used, we need to display it
    if (_showDefault)
    {
      //Get the default text for the current locale
      String strDefaultText = LocalizationUtil.getBundleString("locale_manager", "portal.locale.default");
      //Get the default locale's calendar type
      BbLocale defaultLocale = LocaleManagerFactory.getInstance().getDefaultLocale();
      BbCalendarType defaultCalType = defaultLocale.getCalendarType();
      String displayName = bundle.getString("calendarTypeTag." + defaultCalType.getFieldName() + ".name");

      // Example: with a default text of "Default" and a calendar named "Gregorian", the result is
      // "Default (Gregorian) ", with a trailing space.
      strDefaultText += " (" + displayName + ") ";

      //Default to selecting the default option
      SelectOptionItem option = new SelectOptionItem("", strDefaultText, true, "");
      options.add(option);
    }

    BbCalendarType calendarType = null;
    //If a calendarType is already set in the Tag, select that
    if (StringUtil.notEmpty(_calendarType))
    {
      // When _showDefault is set and the type also matches, both the default option and that type
      // are marked selected.
      calendarType = BbCalendarType.fromFieldName(_calendarType);
    }
    //Don't allow a default, make sure we correct to a real calendarType.
    else if (!_showDefault)
    {
      // With no type given and no default option, the DEFAULT calendar type is selected, so a real
      // value is always chosen.
      calendarType = BbCalendarType.DEFAULT;
    }

    for (BbCalendarType calType : BbCalendarType.getValues())
    {
      //Determine if the current element should be selected
      boolean selected = (calendarType != null && calendarType.equals(calType)) ? true : false;
      String displayName = bundle.getString("calendarTypeTag." + calType.getFieldName() + ".name");
      SelectOptionItem option = new SelectOptionItem(calType.getFieldName(), displayName, selected, "");
      options.add(option);
    }

    // create a selectRenderer object and call render of that object to render
    // the JSP view
    SelectRenderer selectRenderer = new SelectRenderer(false, _id, _id, "1", "", false, false, false, "", options, "");
    selectRenderer.render(getJspContext().getOut());
    reset();

  }

  /**
   * Clear state
   */
  protected void reset()
  {
    _id = null;
    // _showDefault is not reset, so a reused instance keeps the last displayDefaultOption value.
    _calendarType = null;
  }

  public void setId(String id)
  {
    this._id = id;
  }

  public String getType()
  {
    return _calendarType;
  }

  public void setType(String calendarType)
  {
    this._calendarType = calendarType;
  }

  public void setDisplayDefaultOption(boolean showDefault)
  {
    _showDefault = showDefault;
  }
}
