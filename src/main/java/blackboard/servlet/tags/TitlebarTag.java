/*
 * Draws the page title bar. doStartTag settles the icon URL, the body is buffered as the title
 * text, a nested titlebar button tag may hand over a button, and doEndTag renders icon, title and
 * button HTML through PageTitleBarRenderer. After rendering it opens a container div that it does
 * not close, and it records in the request that a title bar was drawn, which isTitlebarPresent
 * reports. The fields are reset in doEndTag whether or not output failed.
 */
package blackboard.servlet.tags;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.data.TitlebarButtonBean;
import blackboard.servlet.data.TitlebarContextButtonBean;
import blackboard.servlet.renderer.ngui.PageTitleBarRenderer;
import blackboard.servlet.tags.data.ContextTag;
import blackboard.servlet.util.InterfaceManager;
import blackboard.util.CdnUtil;
import blackboard.util.ImageUrlUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TitlebarTag
  extends BodyTagSupport
{
  private static final long serialVersionUID = 6343355931608638198L;
  public static final String ICON_URL_ATTRIBUTE = "iconUrl";
  private String _iconUrl = null;
  
  public static final String PLUGIN_ID_ATTRIBUTE = "pluginId";
  private String _pluginId = null;
  private static final String TAG_NAME = "TitlebarTag";
  private static final String NO_TITLE = "ERROR: No Title Provided to TitlebarTag";
  private static final String DEFAULT_ICON = "blackboard_on.gif";
  private static final String DEFAULT_CSS_CLASS = "pageTitle";
  public String _cssClassName = "pageTitle";
  private static final String TITLEBAR_PRESENT_ATTRIBUTE = "_titleBarTagPresent";
  
  private transient TitlebarButtonBean _titlebarButton = null;
  
  private void reset()
  {
    this._iconUrl = null;
    this._pluginId = null;
    this._cssClassName = "pageTitle";
    this._titlebarButton = null;
  }
  
  public void setPluginId(String pluginId)
  {
    this._pluginId = pluginId;
  }
  
  public String getPluginId()
  {
    return this._pluginId;
  }
  
  /**
   * The icon is kept as given; doStartTag builds its plug-in path and applies the CDN URL.
   */
  public void setIconUrl(String iconUrl)
  {
    this._iconUrl = iconUrl;
  }
  
  public String getIconUrl()
  {
    return this._iconUrl;
  }
  
  public void setIsSequenceMapStyle(boolean isSequenceMapStyle)
  {
    if (isSequenceMapStyle) {
      this._cssClassName = "wizardTitle";
    } else {
      this._cssClassName = "pageTitle";
    }
  }
  
  public String getCssClassName()
  {
    return this._cssClassName;
  }
  
  public TitlebarButtonBean getTitlebarButton()
  {
    return this._titlebarButton;
  }
  
  public void setTitlebarButton(TitlebarButtonBean titlebarButton)
  {
    this._titlebarButton = titlebarButton;
  }
  
  /**
   * Picks the icon in order. With a plug-in id, "/" + id + icon goes to
   * InterfaceManager.getPluginPath, so "abc" and "/images/a.gif" resolve "/abc/images/a.gif".
   * Otherwise an empty icon takes the navigation item's large icon. A result that is still empty
   * takes the default titlebar icon, and the chosen URL then passes through CdnUtil.
   */
  public int doStartTag()
  {
    if ((this._pluginId != null) && (this._pluginId.length() > 0))
    {
      // The icon must be set whenever a plug-in id is, since concatenating null adds the text
      // "null".
      String imgLoc = "/" + this._pluginId + this._iconUrl;
      this._iconUrl = InterfaceManager.getPluginPath(imgLoc);
    }
    else if (StringUtil.isEmpty(this._iconUrl))
    {
      NavigationItemControl nic = ContextTag.getNavigationItemControl(this.pageContext);
      if (null != nic) {
        this._iconUrl = nic.getLargeIcon();
      }
    }
    if (StringUtil.isEmpty(this._iconUrl)) {
      this._iconUrl = ImageUrlUtil.getTitlebarIcon("blackboard_on.gif");
    }
    this._iconUrl = CdnUtil.getCdnURL(this._iconUrl);
    
    // 2 is EVAL_BODY_BUFFERED, so the body is captured as BodyContent for doEndTag to use as the
    // title.
    return 2;
  }
  
  public int doEndTag()
    throws JspTagException
  {
    try
    {
      JspWriter out = this.pageContext.getOut();
      BodyContent bc = getBodyContent();
      String content;
      // A body of only whitespace counts as no title. The navigation item's label for the current
      // course, user and group is used instead, and without a navigation item a visible error text
      // is shown.
      if ((bc == null) || (bc.getString().trim().equals("")))
      {
        NavigationItemControl nic = ContextTag.getNavigationItemControl(this.pageContext);
        if (nic != null)
        {
          ContextManager cm = ContextManagerFactory.getInstance();
          Context ctx = cm.getContext();
          content = nic.getLabel(ctx.getCourse(), ctx.getUser(), ctx.getGroup());
        }
        else
        {
          content = "ERROR: No Title Provided to TitlebarTag";
        }
      }
      else
      {
        content = bc.getString();
      }
      PageTitleBarRenderer renderer = new PageTitleBarRenderer(this._iconUrl, content, getButtonHtml(), true);
      renderer.render(out);
      
      out.write("<div class=\"container\">");
      
      // Stored in request scope, and reset does not clear it, so it stays true for the rest of the
      // request.
      this.pageContext.getRequest().setAttribute("_titleBarTagPresent", Boolean.TRUE);
    }
    catch (IOException e)
    {
      throw new JspTagException("IOException in TitlebarTag: " + e);
    }
    finally
    {
      // Runs even when writing fails, so an exception does not leave the icon, plug-in id, style
      // or button for the next use of the handler.
      reset();
    }
    return 6;
  }
  
  /**
   * @return the button handed over by a titlebar button tag: a link to its href and target with its
   *         image and title, or for a context button one such link per button, the active one
   *         marked; null when none was handed over
   */
  private String getButtonHtml()
  {
    if (this._titlebarButton == null)
    {
      return null;
    }
    StringBuilder html = new StringBuilder("<div class=\"titlebarButtons\">");
    if (this._titlebarButton instanceof TitlebarContextButtonBean)
    {
      TitlebarContextButtonBean context = (TitlebarContextButtonBean)this._titlebarButton;
      if (context.getButtons() != null)
      {
        for (TitlebarButtonBean button : context.getButtons())
        {
          // A button is marked active only when its title is non-null and equals the context's
          // active value; a null button list yields an empty wrapper div.
          appendButton(html, button, button.getTitle() != null && button.getTitle().equals(context.getActive()));
        }
      }
    }
    else
    {
      appendButton(html, this._titlebarButton, false);
    }
    return html.append("</div>").toString();
  }

  private static void appendButton(StringBuilder html, TitlebarButtonBean button, boolean active)
  {
    // Href, target, image URL and title each pass through TextFormat.escape before being written;
    // the image URL goes through CdnUtil first.
    html.append("<a href=\"").append(TextFormat.escape(button.getHref())).append('"');
    if (StringUtil.notEmpty(button.getTarget()))
    {
      html.append(" target=\"").append(TextFormat.escape(button.getTarget())).append('"');
    }
    html.append(active ? " class=\"active\">" : ">");
    // With an image, the title becomes its alt text; without one, the title is shown as the link
    // text.
    if (StringUtil.notEmpty(button.getImgUrl()))
    {
      html.append("<img src=\"").append(TextFormat.escape(CdnUtil.getCdnURL(button.getImgUrl()))).append("\" alt=\"")
          .append(TextFormat.escape(button.getTitle())).append("\">");
    }
    else
    {
      html.append(TextFormat.escape(button.getTitle()));
    }
    html.append("</a>");
  }

  public static boolean isTitlebarPresent(PageContext pageContext)
  {
    Boolean present = (Boolean)pageContext.getRequest().getAttribute("_titleBarTagPresent");
    return (present != null) && (present.equals(Boolean.TRUE));
  }
}
