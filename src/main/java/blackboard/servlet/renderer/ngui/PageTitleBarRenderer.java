/*
 * Renders the page title bar by passing a title, an icon, an optional overlay icon, menus and
 * display flags into the page/pageTitleBar.vm template. The shorter constructors chain down to the
 * eleven-argument one, supplying defaults such as empty alt text, a visible bar and icon, and no
 * action menu. That constructor substitutes a default icon for an empty URL. When the thread's
 * resource include utility is enabled, it also registers the title bar script there and marks the
 * bar as non-legacy. Only _headerHasInstructions can change after construction, so
 * setHeaderHasInstructions must be called before render to affect the output.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.security.EscapeUtility;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.CdnUtil;
import blackboard.util.ImageUrlUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.io.Writer;

/**
 * Renders html for the page title bar.
 */
public class PageTitleBarRenderer 
  extends BaseRenderer
{
  public PageTitleBarRenderer(NavigationItemControl navItem)
  {
    // The label is HTML-escaped here. Titles given to the other constructors reach the template
    // unchanged.
    this(navItem.getLargeIcon(), "", EscapeUtility.escapeForHTML(navItem.getLabel()), null, false, true, true, "", "");
  }

  public PageTitleBarRenderer(String iconUrl, String title, String contextMenuHtml)
  {
    this(iconUrl, title, contextMenuHtml, false);
  }

  public PageTitleBarRenderer(String iconUrl, String title, String contextMenuHtml, boolean drawContainerDiv)
  {
    this(iconUrl, title, contextMenuHtml, drawContainerDiv, true);
  }
  
  /**
   * Private step that adds an empty icon alt, empty overlay values and a visible icon.
   */
  private PageTitleBarRenderer(String iconUrl, String title, String contextMenuHtml, boolean drawContainerDiv, boolean showTitleBar)
  {
    this(iconUrl, "", title, contextMenuHtml, drawContainerDiv, showTitleBar, true, "", "");
  }

  public PageTitleBarRenderer(String iconUrl, String iconAlt, String title, String contextMenuHtml, boolean drawContainerDiv, boolean showTitleBar, boolean showIcon, String iconOverlayUrl, String iconOverlayAlt)
  {
    // Passes null for the action menu, so render sets no pageTitleBarActionMenuHtml, and passes an
    // empty title color.
    this(iconUrl, iconAlt, title, contextMenuHtml, null, drawContainerDiv, showTitleBar, showIcon, iconOverlayUrl, iconOverlayAlt, "");
  }

  public PageTitleBarRenderer(String iconUrl, String iconAlt, String title, String contextMenuHtml, String pageTitleBarActionMenuHtml, boolean drawContainerDiv, boolean showTitleBar, boolean showIcon, String iconOverlayUrl, String iconOverlayAlt, String titleColor)
  {
    _drawContainerDiv = drawContainerDiv;
    _title = title;
    _titleColor = titleColor;
    // Example: an empty iconUrl becomes the titlebar image URL that ImageUrlUtil gives for
    // editpage_on.gif.
    if (StringUtil.isEmpty(iconUrl)) { 
      _iconUrl = ImageUrlUtil.getTitlebarIcon(DEFAULT_ICON);
    }
    else {
      _iconUrl = iconUrl;
    }
    _iconAlt = iconAlt;
    _contextMenuHtml = contextMenuHtml;
    _pageTitleBarActionMenuHtml = pageTitleBarActionMenuHtml;
    _showTitleBar = showTitleBar;
    _showIcon = showIcon;
    
    // This registration is a side effect of construction on the current thread's resource list, so
    // the script is requested even if render is never called.
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if(resourceIncludeUtil.isEnabled())
    {
      resourceIncludeUtil.addJsFile("/javascript/titlebartagutils.js");
      _isLegacy = false;
    }
    else
    {
      _isLegacy = true;
    }

    // An empty overlay URL is stored as null. An empty overlay alt becomes an empty string, and a
    // non-empty one is escaped with TextFormat.escape.
    _iconOverlayUrl = StringUtil.isEmpty(iconOverlayUrl) ? null : iconOverlayUrl;
    _iconOverlayAlt = StringUtil.isEmpty(iconOverlayAlt) ? "" : TextFormat.escape(iconOverlayAlt);
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/pageTitleBar.vm");

    template.setParameter("title", _title);

    template.setParameter("titleColor", _titleColor);

    // The icon is turned into a CDN URL only at render time; the stored field keeps the raw path.
    template.setParameter("iconUrl", CdnUtil.getCdnURL(_iconUrl));

    template.setParameter("iconAlt", _iconAlt);

    template.setParameter("drawContainerDiv", _drawContainerDiv);

    // The menu fragments are set only when non-empty, so otherwise the template sees them as
    // unset.
    if(StringUtil.notEmpty(_contextMenuHtml))
    {
      template.setParameter("contextMenuHtml", _contextMenuHtml);
    }

    if(StringUtil.notEmpty(_pageTitleBarActionMenuHtml))
    {
      template.setParameter("pageTitleBarActionMenuHtml", _pageTitleBarActionMenuHtml);
    }

    template.setParameter("showTitleBar", _showTitleBar);

    template.setParameter("showIcon", _showIcon);
    
    template.setParameter("isLegacy", _isLegacy);

    // Carries whatever setHeaderHasInstructions stored; the default is false.
    template.setParameter("headerHasInstructions", _headerHasInstructions);

    template.setParameter("iconOverlayUrl", _iconOverlayUrl);

    template.setParameter("iconOverlayAlt", _iconOverlayAlt);

    template.evaluate(w);
  }

  public String getTitle()
  {
    return _title;
  }

  public boolean getHeaderHasInstructions()
  {
    return _headerHasInstructions;
  }

  public void setHeaderHasInstructions(boolean headerHasInstructions)
  {
    _headerHasInstructions = headerHasInstructions;
  }

  private final String _iconUrl;
  private final String _iconAlt;
  private final String _title;
  private final String _titleColor;
  private final String _contextMenuHtml;
  private final String _pageTitleBarActionMenuHtml;
  private final boolean _drawContainerDiv;
  private final boolean _showTitleBar;  
  private final boolean _showIcon;
  private final boolean _isLegacy;
  /**
   * The only non-final field. PageHeaderRenderer sets it before rendering this bar to a string.
   */
  private boolean _headerHasInstructions;
  
  private final String _iconOverlayUrl;
  private final String _iconOverlayAlt;

  private static final String DEFAULT_ICON = "editpage_on.gif";
}
