/*
 * Renders a receipt box. It has a titlebar with an icon and title, then a table holding the
 * message, an optional date, an optional cancel button and an OK button that links to the recall
 * URL. doStartTag resolves a provided icon URL, and the body is buffered. doEndTag calls render,
 * which takes the message from the body if that is non-empty. getStartHtml runs checkDefaults to
 * fill the icon, message and title by type, then drives a TitlebarTag. getEndHtml adds the date
 * and buttons. Title, message and a non-provided icon are cleared after each use.
 */
package blackboard.servlet.tags;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.tags.data.ContextTag;
import blackboard.servlet.util.InterfaceManager;
import blackboard.servlet.util.TagUtil;
import blackboard.util.CdnUtil;
import blackboard.util.ImageUrlUtil;
import blackboard.util.StringUtil;

import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p/>
 * This tag creates a bordered, centered message box ending with an javascript button that
 * sends the user back a view defined by a navigation item that is either specified as a parameter
 * or is the parent of the currently selected navigation item. The box contains a body that is the message
 * or the message may be specified by a parameter
 */
public class ReceiptTag extends BodyTagSupport
{
  public static final String ICON_URL_ATTRIBUTE = "iconUrl";
  public static final String PLUGIN_ID_ATTRIBUTE = "pluginId";
  public static final String TITLE_ATTRIBUTE = "title";
  public static final String TYPE_ATTRIBUTE = "type";
  public static final String TAG_ATTRIBUTE = "ReceiptTagAttribute";

  // allows type to be set to specified enum values
  public static final String SUCCESS = "SUCCESS";
  public static final String FAIL = "FAIL";
  public static final String DISABLED = "DISABLED";
  public static final String WARNING = "WARNING";
  /**
   * DEFAULT equals SUCCESS, so checkDefaults' last branch matches "success" in any letter case.
   */
  public static final String DEFAULT = SUCCESS;

  private static final String TAG_NAME = "ReceiptTag";
  private static final String SUCCESS_ICON_URL = "receipt_success.gif";
  private static final String FAIL_ICON_URL = "receipt_fail.gif";
  private static final String DISABLED_ICON_URL = "receipt_info.gif";
  /**
   * Fallback recall target: goes back one browser history entry.
   */
  private static final String RECALL_URL = "javascript:history.go(-1)";

  private String _iconUrl;
  private String _pluginId;
  private String _title;
  private String _recallUrl;
  private String _type;
  private String _message;
  private String _cancelUrl;
  private String _buttonName = "ok";
  private String _buttonAlt;
  private boolean _suppressDate;
  /**
   * Set only by setIconUrl and not cleared anywhere here, so once set, checkDefaults keeps the
   * provided icon for every later use of the instance.
   */
  private boolean _useProvidedIconUrl;

  /**
   * plugin id
   *
   * @param pluginId
   */
  public void setPluginId(String pluginId)
  {
    _pluginId = pluginId;
  }

  public String getPluginId()
  {
    return _pluginId;
  }

  /**
   * icon url, including file name
   *
   * @param iconUrl
   */
  public void setIconUrl(String iconUrl)
  {
    _iconUrl = iconUrl;
    _useProvidedIconUrl = true;
  }

  public String getIconUrl()
  {
    return _iconUrl;
  }

  /**
   * title of receipt
   *
   * @param title
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  public String getTitle()
  {
    NavigationItemControl nic = ContextTag.getNavigationItemControl(pageContext);

    // Precedence: explicit or defaulted title, then the navigation item's label for the current
    // course, user and group, then the bundle's default title.
    if (_title != null)
    {
      return _title;
    }

    if (nic != null)
    {
      ContextManager cm = ContextManagerFactory.getInstance();
      Context ctx = cm.getContext();

      return nic.getLabel(ctx.getCourse(), ctx.getUser(), ctx.getGroup());
    }

    return BundleManagerFactory.getInstance().getBundle("tags").getString("receipt.title.default");
  }

  /**
   * optional url for cancel button
   *
   * @param val
   */
  public void setCancelUrl(String val)
  {
    _cancelUrl = val;
  }

  public String getCancelUrl()
  {
    return _cancelUrl;
  }

  /**
   * recall url
   *
   * @param strVal
   */
  public void setRecallUrl(String strVal)
  {
    _recallUrl = strVal;
  }

  public String getRecallUrl()
  {
    NavigationItemControl nic = ContextTag.getNavigationItemControl(pageContext);

    // Precedence: explicit URL, then the non-empty URL of the navigation item's parent in the
    // current context, then history back.
    if (_recallUrl != null)
    {
      return _recallUrl;
    }

    if (nic != null)
    {
      ContextManager cm = ContextManagerFactory.getInstance();
      Context ctx = cm.getContext();

      NavigationItemControl parent = nic.loadParent();
      if (parent != null)
      {
        String url = parent.getUrl(ctx.getCourse(), ctx.getUser(), ctx.getGroup());

        if (StringUtil.notEmpty(url))
        {
          return url;
        }
      }
    }

    return RECALL_URL;
  }

  /**
   * Name of the okay button
   *
   * @param buttonName
   */
  public void setButtonName(String buttonName)
  {
    _buttonName = buttonName;
  }

  public String getButtonName()
  {
    return _buttonName;
  }

  /**
   * Alternate text for the okay button (localized)
   *
   * @param buttonAlt
   */
  public void setButtonAlt(String buttonAlt)
  {
    _buttonAlt = buttonAlt;
  }

  public String getButtonAlt()
  {
    return _buttonAlt;
  }

  /**
   * typical value, SUCCESS, FAIL DISABLED
   *
   * @param type
   */
  public void setType(String type)
  {
    _type = type;
  }

  public String getType()
  {
    return _type;
  }

  /**
   * subject text
   *
   * @return
   */
  public String getMessage()
  {
    return _message;
  }

  /**
   * subject text
   *
   * @param message
   */
  public void setMessage(String message)
  {
    _message = message;
  }

	/**
	 * Whether to suppress the date
	 * @return
	 */
	public boolean getSuppressDate()
	{
		return _suppressDate;
	}

	/**
	 * Whether to suppress the date
	 * @param suppressDate
	 */
	public void setSuppressDate(boolean suppressDate)
	{
		_suppressDate = suppressDate;
	}

  /**
   * Fills the icon, message and title from the type, matched without regard to case. A null or
   * unrecognised type, e.g. "info", leaves all three untouched. An empty message is replaced, but
   * a title is replaced only when null, so an empty title survives and is replaced later in
   * getStartHtml.
   */
  private void checkDefaults()
  {
    BundleManager bundleMgr = BundleManagerFactory.getInstance();
		BbResourceBundle bundle = bundleMgr.getBundle("tags");

    if (_type != null && _type.equalsIgnoreCase(FAIL))
    {
      if(!(_useProvidedIconUrl))
      {
        _iconUrl = ImageUrlUtil.getTitlebarIcon(FAIL_ICON_URL);
      }
      if (StringUtil.isEmpty(_message))
      {
        _message = bundle.getString("receipt.msg.fail");
      }

      if (null == _title)
      {
        _title = bundle.getString("receipt.title.fail");
      }
    }
    else if (_type != null && (_type.equalsIgnoreCase(DISABLED) || _type.equalsIgnoreCase(WARNING)))
    {
      if(!(_useProvidedIconUrl))
      {
        _iconUrl = ImageUrlUtil.getTitlebarIcon(DISABLED_ICON_URL);
      }
      if (StringUtil.isEmpty(_message))
      {
        _message = bundle.getString("receipt.msg.disabled");
      }

      if (null == _title)
      {
        _title = bundle.getString("receipt.title.disabled");
      }
    }
    else if (_type != null && _type.equalsIgnoreCase(DEFAULT))
    {
      if(!(_useProvidedIconUrl))
      {
        _iconUrl = ImageUrlUtil.getTitlebarIcon(SUCCESS_ICON_URL);
      }
      if (StringUtil.isEmpty(_message))
      {
        _message = bundle.getString("receipt.msg.success");
      }

      if (null == _title)
      {
        _title = bundle.getString("receipt.title.success");
      }
    }
  }

  /**
   * Builds the icon's path from this use's icon and plug-in id, which are both set by now: the
   * plug-in's path with a plug-in id, else the icon's CDN URL.
   *
   * @return <code>EVAL_BODY_BUFFERED</code>
   */
  public int doStartTag()
  {
    if (_useProvidedIconUrl)
    {
      // With pluginId "p" and iconUrl "/img.gif", the plug-in path is built from "/p/img.gif";
      // without a plug-in id the icon goes through the CDN helper.
      _iconUrl = StringUtil.notEmpty(_pluginId) ? InterfaceManager.getPluginPath("/" + _pluginId + _iconUrl)
                                                : CdnUtil.getCdnURL(_iconUrl);
    }
    // Buffered so render can read the body text as the message.
    return EVAL_BODY_BUFFERED;
  }

  public void render()
    throws Exception
  {
    JspWriter out = pageContext.getOut();

    BodyContent bc = getBodyContent();
    // A non-empty body overrides the message attribute.
    if (bc != null && StringUtil.notEmpty(bc.getString()))
    {
      _message = bc.getString();
    }

    // getStartHtml must run before _message is appended, because its checkDefaults call fills an
    // empty message from the type.
    StringBuilder sb = getStartHtml();
    sb.append(_message);
    sb.append(getEndHtml());
    out.print(sb);
  }

  public int doEndTag()
    throws JspTagException
  {
    try
    {
      render();
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in ReceiptTag: " + e);
    }
    finally
    {
      // Cleared so the next use recomputes defaults from its own type; a provided icon is kept.
      _title = null;
      _message = null;
      if (!_useProvidedIconUrl)
      {
        _iconUrl = null;
      }
    }

    return EVAL_PAGE;
  }

  public StringBuilder getStartHtml()
    throws Exception
  {
    checkDefaults();
    String myTitle = getTitle();

    // Covers a title that is empty rather than null, which checkDefaults and getTitle pass
    // through.
    if (StringUtil.isEmpty(myTitle))
    {
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
      myTitle = bundle.getString("receipt.title.default");
    }
    TitlebarTag titlebarTag = new TitlebarTag();
    titlebarTag.setPageContext(pageContext);

    titlebarTag.setIconUrl(_iconUrl);
    titlebarTag.doStartTag();

    // The title is placed in a pushed BodyContent for the titlebar tag; popBody restores the
    // page's writer before the titlebar's end tag runs.
    BodyContent body = pageContext.pushBody();
    body.append(myTitle);
    titlebarTag.setBodyContent(body);
    titlebarTag.doInitBody();
    pageContext.popBody();

    // The titlebar's output is not appended to html; the tag only works through the shared page
    // context.
    titlebarTag.doEndTag();

    StringBuilder html = new StringBuilder("");

    /** Start Table **/
    html.append("\n\n<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">");
    html.append("\n  <tr>");
    html.append("\n    <td>");
    html.append("\n      <table cellspacing=\"0\" border=\"0\" cellpadding=\"5\" width=\"100%\">");
    html.append("\n        <tr>");
    html.append("\n          <td width=\"20\" valign=\"top\">");

    // 22x22 spacer in the 20-pixel left cell beside the message.
    SpacerTag.appendHtml(html,22,22);

    html.append("</td>");
    html.append("\n          <td width=\"100%\" valign=\"top\">");

    return html;
  }

  public StringBuilder getEndHtml()
    throws ServletException
  {


		StringBuilder html = new StringBuilder("");
    try
    {
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");

			// if suppress date equals false
			if (!getSuppressDate())
			{
				//Display the time and date
				String date =  bundle.getLocale().formatDateTime(new Date(), BbLocale.Date.FULL, BbLocale.Time.FULL);
				html.append("\n<br>"); // end of the message line
				html.append("\n<br>"); // blank line space
				html.append("\n<span class=\"receiptDate\">");
				html.append(date);
				html.append("</span>");
			}

      html.append("\n</td>");
      html.append("\n                </tr>");
      html.append("\n                <tr>");
      html.append("\n                        <td align=\"");
      // Buttons are aligned opposite to the text direction.
      html.append(TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE));
      html.append("\" colspan=\"6\">");

      // The cancel button appears only with a cancel URL, and its alt text is the fixed "Cancel".
      if (StringUtil.notEmpty(_cancelUrl))
      {
        ButtonTag bCancel = new ButtonTag();
        bCancel.setAction("LINK");
        bCancel.setType("FORM_ACTION");
        bCancel.setName("cancel");
        bCancel.setAlt("Cancel");
        bCancel.setTargetUrl(_cancelUrl);
        // Core UI URLs target _top so they open in the top frame.
        if (urlIsCore(_cancelUrl))
        {
          bCancel.setTarget("_top");
        }

        html.append(bCancel.getHtml());
      }

      ButtonTag button = new ButtonTag();
      button.setAction("LINK");
      button.setType("FORM_ACTION");
      button.setName(_buttonName);

      final String OK_BUTTON = bundle.getString("button.label.ok");

      String buttonAlt = getButtonAlt();
      if (StringUtil.isEmpty(buttonAlt))
      {
        // An empty alt falls back to the localized OK label.
        buttonAlt = OK_BUTTON;
      }

      button.setAlt(buttonAlt);

      String recallUrl = getRecallUrl();
      button.setTargetUrl(recallUrl);
      if (urlIsCore(recallUrl))
      {
        button.setTarget("_top");
      }

      html.append(button.getHtml());

      html.append("\n                        </td>");
      html.append("\n                </tr>");
      html.append("\n                <tr>");
      html.append("\n                        <td align=\"");
      html.append(TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE));
      html.append("\" colspan=\"6\">");

      SpacerTag.appendHtml(html,1,10);

      html.append("</td>");
      html.append("\n                </tr>");

      /** Close Table **/
      html.append("\n        </table></td>");
      html.append("\n</tr>");
      html.append("\n</table>");
    }
    catch (Exception e)
    {
      // Any failure, including bundle or button errors, is wrapped as a ServletException.
      throw new ServletException(e);
    }

    return html;
  }

  /**
   * Checks to see if a url is a core UI url. Currently only checks /webapps/blackboard.
   *
   * @param recallUrl
   * @return true if the supplied url is a core UI url
   */
  public static boolean urlIsCore(String recallUrl)
  {
    if (recallUrl != null)
    {
      return recallUrl.startsWith("/webapps/blackboard");
    }
    return false;
  }
}
