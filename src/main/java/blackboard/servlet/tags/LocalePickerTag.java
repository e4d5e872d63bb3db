package blackboard.servlet.tags;

import blackboard.db.DbUtil;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.ultra.UltraUiManager;
import blackboard.portal.view.FramesetUtil;
import blackboard.servlet.data.LocalePickerOption;
import blackboard.servlet.renderer.ngui.picker.LocalePickerRenderer;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A small piece of UI that allows users to select their locale from a
 * list, or to view to which locale they are currently set.
 * <p/>
 * When this tag is used in a page that is re-loaded, it must be used inside
 * of a forms tag set. For example:<br>
 * <code>
 * &lt;bbNG:form&gt;
 * &lt;bbNG:localePicker target="location.jsp" type="USER"
 * script="onchange=forms[0].submit()" /&gt;
 * &lt;/bbNG:form&gt;
 * </code>
 */
public class LocalePickerTag extends TagSupport
{

  private static final long serialVersionUID = -7896005407887661548L;

  /**
   * Hint for displaying this picker in a form. Don't do the "Done" reloading in
   * this case.
   */
  public static final String DISPLAY_INLINE = "inline";

  /**
   * Possible to get a read only version of the tag to display instead.
   */
  public static final String DISPLAY_READ_ONLY = "readonly";

  /**
   * The target for the picker. Submitting a locale to another location
   *
   * @jsp.attribute required="true" rtexprvalue="true" description="The target
   *                for the form post" type="java.lang.String"
   */
  protected String _targetUrl;

  /**
   * Locale to preselect
   *
   * @jsp.attribute required="false" rtexprvalue="true" description="Set to locale"
   *                type="java.lang.String"
   */
  private String _locale;

  /**
   * Type of locale picker to render
   *
   * @jsp.attribute required="false" rtexprvalue="true" description="The type of
   *                locale picker (by default matches the context user)"
   *                type="java.lang.String"
   */
  private String _type;

  /**
   * Size of rendered locale picker
   *
   * @jsp.attribute required="false" rtexprvalue="true" description="Determines how
   *                long the select list is" type="java.lang.String"
   */
  private String _size;

  /**
   * Display type of locale picker to render
   *
   * @jsp.attribute required="false" rtexprvalue="true" description="The display
   *                type of locale picker (by default non-inline, regular)"
   *                type="java.lang.String"
   */
  protected String _displayType;

  /**
   * Script for locale picker
   *
   * @jsp.attribute required="false" rtexprvalue="true" description="Script/call
   *                you want executed when the lang picker changes"
   *                type="java.lang.String"
   */
  private String _script;

  /**
   * Whether to show the default locale option
   *
   * @jsp.attribute required="false" rtexprvalue="true" description="Whether to
   *                display default option" type="java.lang.String"
   */
  private boolean _bShowDefault = false;

  /**
   * Set the target for the picker
   *
   * @param targetUrl
   *          the form post target for the picker
   */
  public void setTarget(String targetUrl)
  {
    _targetUrl = targetUrl;
  }

  /**
   * Set the type for the picker
   *
   * @param type
   *          the type of locale picker for the tag
   */
  public void setType(String type)
  {
    _type = type;
  }

  /**
   * Set the display type for the picker
   *
   * @param type
   *          the type of locale picker for the tag
   */
  public void setDisplayType(String type)
  {
    _displayType = type;
  }

  /**
   * Set the size of the locale picker
   *
   * @param size
   *          the size of the registered locale picker instance
   */
  public void setSize(String size)
  {
    _size = size;
  }

  /**
   * Set the locale for the picker
   *
   * @param locale
   *          the locale of locale picker for the tag
   */
  public void setLocale(String locale)
  {
    _locale = locale;
  }

  /**
   * Set whether this locale picker displays the default locale option
   *
   * @param flag
   */
  public void setDisplayDefaultOption(String flag)
  {
    _bShowDefault = DbUtil.ynToBoolean(flag);
  }

  /**
   * Ignored.
   *
   * @param flag
   */
  public void setIsForm(String flag)
  {
    // Do nothing
  }

  /**
   * Set the script run when the picker changes.
   *
   * @param script
   */
  public void setScript(String script)
  {
    _script = script;
  }

  /**
   * Set values.
   */
  public int doStartTag() throws JspTagException
  {
    try
    {
      pageContext.setAttribute("targetUrl", _targetUrl,
          PageContext.REQUEST_SCOPE);
      pageContext.setAttribute("locale", _locale, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute("type", _type, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute("displayType", _displayType,
          PageContext.REQUEST_SCOPE);
      pageContext.setAttribute("size", _size, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute("displayDefaultOption", DbUtil
          .booleanToYN(_bShowDefault), PageContext.REQUEST_SCOPE);
      pageContext.setAttribute("script", _script, PageContext.REQUEST_SCOPE);

      return EVAL_BODY_INCLUDE;
    }
    catch (Exception e)
    {
      throw new JspTagException("Unexpected exception", e);
    }
  }

  /**
   * Render the locale picker with the options for the requested type.
   */
  public int doEndTag() throws JspTagException
  {

    try
    {
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      HttpServletResponse response = (HttpServletResponse) pageContext
          .getResponse();
      String targetUrl = (String) request.getAttribute("targetUrl");
      if (targetUrl == null)
      {
        targetUrl = FramesetUtil.getDefaultTabUrl();
      }

      String reloadFlag = (String) request.getAttribute("reloadFlag");
      boolean bReloadFlag = "Y".equalsIgnoreCase(reloadFlag);

      if (bReloadFlag == true)
      {
        response.sendRedirect(targetUrl);
        return SKIP_PAGE;
      }

      boolean showDefault = DbUtil.ynToBoolean((String) request
          .getAttribute("displayDefaultOption"));

      String displayType = (String) request.getAttribute("displayType");
      boolean isInline = DISPLAY_INLINE.equalsIgnoreCase(displayType) == true;
      boolean isReadOnly = DISPLAY_READ_ONLY.equalsIgnoreCase(displayType) == true;

      Context ctx = ContextManagerFactory.getInstance().getContext();
      String strLocale = ctx.getGuestSessionLocale();

      if (!isInline && ctx.hasUserContext())
      {
        strLocale = ctx.getUser().getLocale();
      }

      String passedLocale = (String) request.getAttribute("locale");
      if (passedLocale != null)
      {
        strLocale = passedLocale;
      }

      String type = (String) request.getAttribute("type");

      if (StringUtil.isEmpty(type))
      {
        type = "USER";
      }

      String strSize = (String) request.getAttribute("size");
      if (StringUtil.isEmpty(strSize))
      {
        strSize = "5";
      }

      int size = Integer.parseInt(strSize);

      String script = (String) request.getAttribute("script");
      if (script == null)
      {
        script = "";
      }

      int optionsCounter = 0;
      List<LocalePickerOption> optionsList = new ArrayList<LocalePickerOption>();
      boolean isSelected = false;

      if (showDefault)
      {
        optionsCounter++;
        if (StringUtil.isEmpty(strLocale))
        {
          isSelected = true;
        }
        String strDefaultText = LocalizationUtil.getBundleString(
            "locale_manager",
            "portal.locale.default");
        BbLocale defaultLocale = LocaleManagerFactory.getInstance()
            .getDefaultLocale();
        strDefaultText += " (" + defaultLocale.getName() + ") ";

        LocalePickerOption lpOption = new LocalePickerOption(isSelected,
            strDefaultText, "");
        optionsList.add(lpOption);
      }

      boolean isTypeUser = "USER".equalsIgnoreCase(type);
      boolean isTypeOrg = "ORG".equalsIgnoreCase(type);
      boolean isTypeCourse = "COURSE"
          .equalsIgnoreCase(type);
      boolean isTypeDisplay = "DISPLAY"
          .equalsIgnoreCase(type);

      if (isReadOnly && StringUtil.notEmpty(strLocale))
      {
        BbLocale locale = LocaleManagerFactory.getInstance().getLocale(
            strLocale);
        LocalePickerOption lpOption = new LocalePickerOption(isSelected,
            locale.getName(), locale.getLocale());
        optionsList.add(lpOption);
      }
      else if (!isReadOnly)
      {
        boolean isUltraEnabled = UltraUiManager.Factory.getInstance()
            .isUltraUiEnabled();
        List<BbLocale> localeList = isUltraEnabled ? LocaleManagerFactory
            .getInstance().getUltraCompatLocales(true) : LocaleManagerFactory
            .getInstance().getAll();

        Iterator<BbLocale> iterObj = localeList.iterator();
        while (iterObj.hasNext())
        {
          BbLocale locale = iterObj.next();

          // The display type lists every locale; other types only list
          // available locales enabled for that type
          if (isTypeDisplay
              || (locale.getIsAvailable()
                  && !(isTypeUser && !locale.getIsUserEnabled())
                  && !(isTypeCourse && !locale.getIsCourseEnabled()) && !(isTypeOrg && !locale
                  .getIsOrganizationEnabled())))
          {
            isSelected = false;
            optionsCounter++;
            if (strLocale != null && strLocale.equals(locale.getLocale()) == true)
            {
              isSelected = true;
            }

            LocalePickerOption lpOption = new LocalePickerOption(isSelected,
                locale.getName(), locale.getLocale());
            optionsList.add(lpOption);
          }
        }
      }

      boolean hasOptionsMoreThanOne = false;
      if (optionsCounter > 1)
      {
        hasOptionsMoreThanOne = true;
      }

      if (optionsList.size() > 0 && !isTypeDisplay)
      {
        LocalePickerOption lpOption = optionsList.get(optionsList.size() - 1);
        // small trick to avoid the renderer to have to calculate if it has to
        // put ", " after the last option
        lpOption.setLastOption(true);
      }

      LocalePickerRenderer renderer = new LocalePickerRenderer(targetUrl,
          hasOptionsMoreThanOne, size, isInline, optionsList, script,
          isReadOnly);
      renderer.render(pageContext.getOut());

    }
    catch (Exception e)
    {
      throw new JspTagException("Unexpected exception", e);
    }
    finally
    {
      reset();
    }

    return EVAL_PAGE;
  }

  /**
   * Clear member variables.
   */
  private void reset()
  {
    _targetUrl = null;
    _locale = null;
    _type = null;
    _size = null;
    _displayType = null;
    _script = null;
    _bShowDefault = false;
  }
}
