package blackboard.servlet.tags.ngui;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererDelegate;
import blackboard.servlet.renderer.ngui.PageHeaderComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.PageTitleBarComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.PageTitleBarRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.PageTitleBarActionMenuRenderer;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p>
 * The <code>PageTitleBarTag</code> tag allows an optional icon and title to be in the page header.
 * There is also support for a contextual menu.
 * </p>
 * 
 * <b>Sample</b>
 * 
 * <pre>
 * &lt;bbNG:pageHeader>
 *   &lt;bbNG:pageTitleBar title="testing"
 *                      iconUrl="/images/ci/icons/groups_m.gif"
 *                      iconAlt="My Testing Icon" >
 *     &lt;bbNG:contextMenu>
 *       &lt;bbNG:contextItem title="Item One" url="testing.jsp"/>
 *       &lt;bbNG:contextItem title="Item Two" url="testing.jsp"/>
 *     &lt;/bbNG:contextMenu>
 *   &lt;/bbNG:pageTitleBar>
 * &lt;/bbNG:pageHeader>
 * </pre>
 * 
 * @see ContextMenuTag
 * @see ContextMenuItemTag
 */
public class PageTitleBarTag extends BodyTagSupport
    implements ContextMenuRendererDelegate, PageTitleBarComponentRendererDelegate
{
  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = -1505134067858844147L;

  /** The title to use as the page title; optional. If not set, the system will look up the navigation */
  private String _title;

  /** The icon url to use */
  private String _iconUrl;

  /** The title color */
  private String _titleColor;

  
  /** The icon alternate text */
  private String _iconAlt;

  /** Show the title bar */
  private boolean _showTitleBar = true;

  /** Show the icon */
  private boolean _showIcon = true;

  /** Icon overlay URL */
  private String _iconOverlayUrl;

  /** Icon overlay AlternateText */
  private String _iconOverlayAlt;

  /** The pushed up renderer */
  private transient ContextMenuRenderer _contextMenuRenderer;
  
  /** The pushed up renderer of the action menu */
  private transient PageTitleBarActionMenuRenderer _pageTitleBarActionMenuRenderer;

  /**
   * @see ContextMenuRendererDelegate#setContextMenuRenderer(ContextMenuRenderer)
   */
  @Override
  public void setContextMenuRenderer(ContextMenuRenderer renderer)
  {
    _contextMenuRenderer = renderer;
  }

  /**
   * @see PageTitleBarComponentRendererDelegate#setPageTitleBarActionMenuRenderer(PageTitleBarActionMenuRenderer)
   */
  @Override
  public void setPageTitleBarActionMenuRenderer(PageTitleBarActionMenuRenderer renderer)
  {
    _pageTitleBarActionMenuRenderer = renderer;
  }

  public int doStartTag()
  {
    return EVAL_BODY_BUFFERED;
  }

  /**
   * @return the navigation item title or the title on the tag itself
   */
  public String getTitle(NavigationItemControl nic)
  {
    // An explicit title wins; after that, body content, then the navigation
    // label.
    if(StringUtil.notEmpty(_title)) return _title;
    String title;
    BodyContent bc = getBodyContent();
    if (bc != null && StringUtil.notEmpty(bc.getString().trim()))
    {
      // The resolved title is not kept in the field, so a later call sees the completed body.
      title = bc.getString();
    }
    else
    {
      if (null == nic)
      {
        // Use page header's tag NIC:
        PageHeaderTag parentHeaderTag = (PageHeaderTag) findAncestorWithClass(this, PageHeaderTag.class);
        // Assumes an enclosing PageHeaderTag; without one this throws a NullPointerException.
        nic = parentHeaderTag.getNavigationItemControl();        
      }
      if (nic == null)
      {
        // No title attribute, body or navigation item leaves nothing to show.
        throw new IllegalArgumentException("Must specify some sort of page title.");
      }
      title = nic.getLabel();    
    }
    return title;    
  }
  
  /**
   * Render page title.
   */
  @SuppressWarnings("unchecked")
  public int doEndTag()
      throws JspException
  {
    try
    {
      PageHeaderTag parentHeaderTag = (PageHeaderTag)findAncestorWithClass(this, PageHeaderTag.class);
      NavigationItemControl nic = parentHeaderTag.getNavigationItemControl();
      

      BasePageTag basePageTag = (BasePageTag) findAncestorWithClass(this,BasePageTag.class);
      // The page tag gets the same title the bar shows, resolved with the header's navigation
      // item.
      basePageTag.setTitle(getTitle(nic));
      
      // An explicit icon url is kept; otherwise the navigation item's large icon is used when
      // there is one.
      if (StringUtil.isEmpty(_iconUrl) && nic != null)
      {
        _iconUrl = nic.getLargeIcon();
      }

      // if we have a context menu find the renderer and render the menu.
      String contextMenuHtml = null;
      // The menu renderers are pushed by child tags during the body, so they exist only by
      // doEndTag.
      if (_contextMenuRenderer != null)
      {
        // render the context menu
        contextMenuHtml = _contextMenuRenderer.render();
      }
      
      // grab the render of the action menu instead
      String pageTitleBarActionMenuHtml = null;
      if (_pageTitleBarActionMenuRenderer != null)
      {
        pageTitleBarActionMenuHtml = _pageTitleBarActionMenuRenderer.render();
      }
      
      // prefer non-empty body content as the title, otherwise the tag or navigation title
      String renderedTitle = null;
      BodyContent bc = getBodyContent();
      // Body content is used only when non-empty, so a blank body falls back to the attribute or
      // navigation title.
      if (bc != null && StringUtil.notEmpty(bc.getString().trim()))
      {
        renderedTitle = bc.getString();
      }
      else
      {
        renderedTitle = getTitle(nic);
      }
      
      // add CDN to path if necessary
      _iconUrl = CdnUtil.getCdnURL(_iconUrl);
      
      // create, and push, the title bar when the page flush, or buffer, occurs
      PageTitleBarRenderer renderer = new PageTitleBarRenderer(
        _iconUrl,
        _iconAlt,
        renderedTitle,
        contextMenuHtml,
        pageTitleBarActionMenuHtml,
        false,
        _showTitleBar,
        _showIcon,
        _iconOverlayUrl,
        _iconOverlayAlt,
        _titleColor);

      // push up to the page header.
      PageHeaderComponentRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(this,
                                                                                                 PageHeaderComponentRendererDelegate.class,
                                                                                                 false);
      // The title bar cannot render by itself; it needs the enclosing header to collect it.
      if (delegate == null)
      {
        throw new IllegalArgumentException("PageTitleBar tag must be inside a PageHeader tag");
      }

      delegate.setPageTitleBarRenderer(renderer);
    }
    catch (Exception e)
    {
      throw new JspException(e);
    }

    // reset
    reset();

    return EVAL_PAGE;
  }

  /**
   * Reset the page properties for the next iteration.
   */
  private void reset()
  {
    // clear all
    _title = null;
    _iconUrl = null;
    _iconAlt = null;
    _contextMenuRenderer = null;
    _pageTitleBarActionMenuRenderer = null;
    // Visibility flags go back to their defaults of true rather than false.
    _showTitleBar = true;
    _showIcon = true;
    _iconOverlayUrl = null;
    _iconOverlayAlt = null;
    _titleColor = null;
  }

  /**
   * Set the page title.
   * 
   * @param title The page title
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * Set the icon url.
   * 
   * @param iconUrl The icon url
   */
  public void setIconUrl(String iconUrl)
  {
    _iconUrl = iconUrl;
  }

  /**
   * Set the icon alternate text.
   * 
   * @param iconAlt the text to describe the icon image.
   */
  public void setIconAlt(String iconAlt)
  {
    _iconAlt = iconAlt;
  }

  /**
   * Set the showTitleBar property for the tag, default value is true
   * 
   * @param showTitleBar true, if showTitleBar, false otherwise
   */
  public void setShowTitleBar(boolean showTitleBar)
  {
    _showTitleBar = showTitleBar;
  }

  /**
   * Set the showIcon property for the tag, default value is true
   * 
   * @param showIcon true, if showIcon, false otherwise
   */
  public void setShowIcon(boolean showIcon)
  {
    _showIcon = showIcon;
  }

  /**
   * Set the iconOverlay url for the tag
   * 
   * @param iconOverlayUrl the iconOverlay url
   */
  public void setIconOverlayUrl(String iconOverlayUrl)
  {
    _iconOverlayUrl = iconOverlayUrl;
  }

  /**
   * Set the alternate text of the iconOverlay for the tag.
   * 
   * @param iconOverlayAlt the icon overlay alternate text
   */
  public void setIconOverlayAlt(String iconOverlayAlt)
  {
    _iconOverlayAlt = iconOverlayAlt;
  }

  /**
   * 
   * Set the title color for the tag
   * 
   * @param titleColor the title color.
   */
  public void setTitleColor(String titleColor)
  {

    _titleColor = titleColor;
  }
}
