package blackboard.servlet.tags.ngui;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ngui.GenericSubmitButton;
import blackboard.servlet.renderer.ngui.ButtonRenderer;
import blackboard.servlet.renderer.ngui.GenericSubmitRenderer;
import blackboard.servlet.renderer.ngui.PageHeaderRenderer;
import blackboard.servlet.renderer.ngui.PageTitleBarRenderer;
import blackboard.servlet.util.InterfaceManager;
import blackboard.util.ImageUrlUtil;
import blackboard.util.StringUtil;

import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Custom JSP tag used to render formatted ACK/alert messages. This tag allows
 * jsp developers to send common confirm/status message in one line.
 */
public class ReceiptTag extends BodyTagSupport
{
  public static final String SUCCESS = "SUCCESS";
  public static final String FAIL = "FAIL";
  public static final String DISABLED = "DISABLED";
  public static final String WARNING = "WARNING";
  
  private static final String DIV_ID = "bbNG.receiptTag.content";
  private static final String SUCCESS_ICON_URL = "receipt_success.gif";
  private static final String FAIL_ICON_URL = "receipt_fail.gif";
  private static final String DISABLED_ICON_URL = "receipt_info.gif";
  private static final String RECALL_URL = "javascript:history.go(-1)";
  
  private static final String OK_BUTTON_NAME_BUNDLE_KEY_FRAGMENT = "ok";
  
  protected String _iconUrl;
  /**
   * Plugin ID. If it's provided and a valid one, _iconUrl can be relative to the plugin path.
   */
  protected String _pluginId;
  protected String _title;
  protected String _recallUrl;
  protected String _type;
  protected String _msg;
  protected String _cancelUrl;
  protected String _buttonName = OK_BUTTON_NAME_BUNDLE_KEY_FRAGMENT;
  protected String _buttonAlt;  // may be null
  protected boolean _useProvidedIconUrl;
  protected String _pageClass;
 
  @Override
  public int doStartTag()
  {
    // Default messages and titles are looked up on every start, whether or not the type uses them.
    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    BbResourceBundle _bundle = bundleMgr.getBundle("tags");

    String SUCCESS_MSG = _bundle.getString("receipt.msg.success");
    String SUCCESS_TITLE = _bundle.getString("receipt.title.success");
    String FAIL_MSG = _bundle.getString("receipt.msg.fail");
    String FAIL_TITLE = _bundle.getString("receipt.title.fail");
    String DISABLED_MSG = _bundle.getString("receipt.msg.disabled");
    String DISABLED_TITLE = _bundle.getString("receipt.title.disabled");

    // The plug-in path is built here, where both attributes are known: plugin ID "abc" and icon
    // "/img/x.gif" give "/plugins/abc/img/x.gif".
    if (_useProvidedIconUrl && StringUtil.notEmpty(_pluginId))
    {
      _iconUrl = InterfaceManager.getPluginPath("/" + _pluginId + _iconUrl);
    }
    
    // Type is matched case-insensitively; a null or unknown type leaves icon, message and title as
    // set, so the icon stays null unless setIconUrl was called.
    if (_type != null && _type.equalsIgnoreCase(FAIL))
    {
    	// A caller-supplied icon wins even when it is null; otherwise the fail icon is resolved as
    	// a title bar image.
    	_iconUrl = _useProvidedIconUrl ? _iconUrl : ImageUrlUtil.getTitlebarIcon(FAIL_ICON_URL);
      // A blank or whitespace-only message falls back to the default, but the title falls back
      // only when it is null, so an empty title is kept.
      _msg = (_msg != null && _msg.trim().length() > 0 ? _msg : FAIL_MSG);
      _title = _title != null ? _title : FAIL_TITLE;
      // Only the fail branch sets a page class; the other types leave it null for addPageClass.
      _pageClass = "error";
    }
    else if (_type != null && (_type.equalsIgnoreCase(DISABLED) || _type.equalsIgnoreCase(WARNING)))
    {
    	_iconUrl = _useProvidedIconUrl ? _iconUrl : ImageUrlUtil.getTitlebarIcon(DISABLED_ICON_URL);
      _msg = (_msg != null && _msg.trim().length() > 0 ? _msg : DISABLED_MSG);
      _title = _title != null ? _title : DISABLED_TITLE;
    }    
    else if (_type != null && _type.equalsIgnoreCase(SUCCESS))
    {
    	_iconUrl = _useProvidedIconUrl ? _iconUrl : ImageUrlUtil.getTitlebarIcon(SUCCESS_ICON_URL);
      _msg = _msg != null && _msg.trim().length() > 0 ? _msg : SUCCESS_MSG;
      _title = _title != null ? _title : SUCCESS_TITLE;
    }
    
    // The body is buffered so doEndTag can prefer it over the msg attribute.
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");

      // The tag must sit inside a page tag; there is no null check on the parent.
      BasePageTag bpt = BasePageTag.getParentPageTag(this);

      bpt.addPageClass(_pageClass);

      PageTitleBarRenderer titleRenderer = new PageTitleBarRenderer(_iconUrl, getTitle(), null);
      PageHeaderRenderer pageHeaderRenderer = new PageHeaderRenderer
      (
        titleRenderer.render(),
        null,
        null,
        null,
        null,
        null,
        null,
        null
      );

      // The title bar is placed in the page header, not written into the receipt body.
      bpt.setPageHeaderRenderer(pageHeaderRenderer);

      StringBuilder buf = new StringBuilder("<div id=\"").append(DIV_ID).append("\" tabindex=\"0\">");

      BodyContent bc = this.getBodyContent();

      String content = bc == null ? null : bc.getString();

      // Non-empty body content replaces the msg attribute entirely; if both are absent the div is
      // written empty.
      if (StringUtil.notEmpty(content))
      {
        buf.append(content);
      }
      else if (_msg != null)
      {
        buf.append(_msg);
      }

      buf.append("</div>");

      pageContext.getOut().write(buf.toString());

      // The timestamp is formatted in the bundle's locale with full date and time styles.
      String date = bundle.getLocale().formatDateTime(new Date(),
        BbLocale.Date.FULL,
        BbLocale.Time.FULL);

      pageContext.getOut().write("<p><span class=\"receiptDate\">" + date + "</span></p>");

      // The plain OK button is used only with no cancel URL and the default button name; any other
      // name or a cancel URL yields the primary/secondary pair.
      if (StringUtil.isEmpty(_cancelUrl) && StringUtil.isEqual(OK_BUTTON_NAME_BUNDLE_KEY_FRAGMENT, _buttonName))
      {
        bpt.addPageClass(OK_BUTTON_NAME_BUNDLE_KEY_FRAGMENT);

        ButtonRenderer renderer = OkButtonTag.getOkButtonRenderer(getRecallUrl(), "");

        renderer.render(pageContext.getOut());
      }
      else
      {
        GenericSubmitButton secondaryButton = null;
        if (StringUtil.notEmpty(_cancelUrl)){
          secondaryButton = new GenericSubmitButton();
          secondaryButton.setIsPrimary(false);
          secondaryButton.setLabel(bundle.getString("button.label.cancel"));
          secondaryButton.setUrl(_cancelUrl);
        }

        // The button name is appended to "button.label.", so it must match a key in the tags
        // bundle.
        String defaultAlt = bundle.getString("button.label." + _buttonName);
        String buttonAlt = StringUtil.notEmpty(_buttonAlt) ? _buttonAlt : defaultAlt;
        GenericSubmitButton primaryButton = new GenericSubmitButton();
        primaryButton.setIsPrimary(true);
        primaryButton.setLabel(buttonAlt);
        primaryButton.setUrl(getRecallUrl());
          
        GenericSubmitRenderer renderer = 
          new GenericSubmitRenderer(primaryButton, secondaryButton);
        renderer.render(pageContext.getOut());
      }

      // Tag handlers may be pooled and reused, so every attribute goes back to its default after
      // rendering.
      reset();

      return EVAL_PAGE;
    }
    
    catch (Exception e)
    {
      // Any failure, including IO on the page writer, is wrapped so the container sees a
      // JspException.
      throw new JspException(e);
    }
  }

  protected void reset()
  {
    _buttonAlt = null;
    _buttonName = OK_BUTTON_NAME_BUNDLE_KEY_FRAGMENT;
    _cancelUrl = null;
    _iconUrl = null;
    _msg = null;
    _pluginId = null;
    _recallUrl = null;
    _title = null;
    _type = null;
    _useProvidedIconUrl = false;
    _pageClass = null;
  }
  
  /**
	 * @param iconUrl
	 *            The URL for the icon to be used for this receipt.
	 */
	public void setIconUrl(String iconUrl) {
		_iconUrl = iconUrl;

		// Marks the icon as explicit so doStartTag does not replace it with a type default.
		_useProvidedIconUrl = true;
	}

	/**
	 * @param pluginId
	 *            The Plugin ID.
	 */
	public void setPluginId(String pluginId) {
		_pluginId = pluginId;
	}

	/**
	 * @param title
	 *            The title of the receipt page
	 */
	public void setTitle(String title)
	{
		_title = title;
	}

	public String getTitle()
	{
	  // The parent page tag is looked up before checking the explicit title, so a missing parent
	  // fails even when a title is set.
	  NavigationItemControl nic = BasePageTag.getParentPageTag(this).getNavigationItemControl();

	  // Order of preference: explicit title, navigation item label, then the bundle's default
	  // title.
	  if (_title != null) return _title;
	  if (nic != null) return nic.getLabel();

	  return BundleManagerFactory.getInstance().getBundle("tags").getString("receipt.title.default");
	}

  /**
   * @param recallUrl
   *            The url used by previous page button
   */
  public void setRecallUrl(String recallUrl)
  {
    _recallUrl = recallUrl;
  }
  
  public String getRecallUrl()
  {
    // Order of preference: explicit URL, the navigation parent's non-empty URL, then browser
    // history back.
    if (_recallUrl != null) return _recallUrl;
    
    NavigationItemControl nic = BasePageTag.getParentPageTag(this).getNavigationItemControl();
    
    if (nic != null)
    {
      NavigationItemControl parent = nic.loadParent();
      
      if (parent != null)
      {
        String url = parent.getUrl();
        
        if (StringUtil.notEmpty(url))
        {
          return url;
        }
      }
    }
    
    return RECALL_URL;
  }

  /**
   * Determines which default icon will be used on the receipt page. Valid values are SUCCESS, FAIL
   * and DISABLED
   * 
   * @param type
   */
	public void setType(String type)
	{
	  // An unrecognised value leaves the defaults unapplied.
	  _type = type;
	}

	/**
	 * @param msg
	 *            The message to be displayed
	 */
	public void setMsg(String msg)
	{
		_msg = msg;
	}

	/**
	 * @param cancelUrl
	 *            A URL for "cancel" functionality
	 */
	public void setCancelUrl(String cancelUrl)
	{
		_cancelUrl = cancelUrl;
	}

	/**
	 * Sets the type of button used. (Valid assignments are defined as button.label.* in the tags
	 * resource bundle file.)
	 * 
	 * @param buttonName
	 *            name of the button
	 * @see #setButtonAlt which overrides this.
	 */
	public void setButtonName(String buttonName)
	{
	  _buttonName = buttonName;
	}

  /**
   * Sets the alt attribute text for the button displayed with this receipt. Overrides the default
   * button defined by buttonName.
   *
   * @param buttonAlt
   *           The alt attribute value for the button.
   * @see #setButtonName which is overridden by this.
   */
  public void setButtonAlt(String buttonAlt)
  {
    _buttonAlt = buttonAlt;
  }
}
