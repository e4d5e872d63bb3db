/*
 * Builds the page header HTML by filling the page/pageHeader.vm template with a title bar
 * fragment, page instructions, view toggle, header tabs, banner, extended help link attributes and
 * optional body content. The constructors gather these pieces, and setHelp then looks up
 * instructions and extended help from the current plug-in and the course or organization context,
 * setting includeHelp and includeExtendedHelp. render reads those flags, resolves the instructions
 * through HelpUtil and calls buildExtendedHelpUrl, which returns the help query string and also
 * sets the template's windowName. When the header is built from a NavigationItemControl, the title
 * bar is first rendered to a string by PageTitleBarRenderer.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.persist.Id;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.plugin.PlugIn;
import blackboard.platform.plugin.PlugInUtilEx;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.HelpUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.Writer;

/**
 * This renderer takes either a NavigationItemControl or the various inputs of the PageHeader custom tag and renders
 * html for the page header bar.
 */
public class PageHeaderRenderer 
  extends BaseRenderer
{
  /**
   * Builds the header from a navigation item with no banner; a banner can still be supplied later
   * through setPageBannerHtml.
   */
  public PageHeaderRenderer(NavigationItemControl navigationItem)
  {
    this(navigationItem, null);
  }

  private PageHeaderRenderer(NavigationItemControl navigationItem, String pageBannerHtml)
  {
    // setHelp runs first, while _pageInstructions and _helpKey are still null, so instructions are
    // looked up only by the item's internal handle. The title bar is then told whether any were
    // found, so it can render to match.
    setHelp(navigationItem);
    try
    {
      PageTitleBarRenderer titlebarRenderer = new PageTitleBarRenderer(navigationItem);
      titlebarRenderer.setHeaderHasInstructions(_pageInstructions != null);

      _pageTitleBarHtml = titlebarRenderer.render();

      _pageBannerHtml = pageBannerHtml;
    }
    catch (IOException e)
    {
      // render() declares IOException, so it is rethrown unchecked here and the constructors need
      // no throws clause.
      throw new RuntimeException("IOException during header rendering", e);
    }
  }

  public PageHeaderRenderer(String pageTitleBarHtml,
                            String pageInstructions,
                            String pageBannerHtml,
                            String viewToggleHtml,
                            String pageHeaderTabHtml,
                            String helpKey,
                            String helpResolverClass,
                            String navItem)
  {
    // Delegates with no body content and with lightbox off.
    this(pageTitleBarHtml, pageInstructions, pageBannerHtml, viewToggleHtml, pageHeaderTabHtml, helpKey, helpResolverClass, navItem, null, false);
  }

  public PageHeaderRenderer(String pageTitleBarHtml,
                            String pageInstructions,
                            String pageBannerHtml,
                            String viewToggleHtml,
                            String pageHeaderTabHtml,
                            String helpKey,
                            String helpResolverClass,
                            String navItem,
                            String bodyContent,
                            boolean lightbox)
  {
    _pageTitleBarHtml = pageTitleBarHtml;
    _pageInstructions = pageInstructions;
    _pageBannerHtml = pageBannerHtml;
    _viewToggleHtml = viewToggleHtml;
    _pageHeaderTabHtml = pageHeaderTabHtml;
    _helpKey = helpKey;
    _helpResolverClass = helpResolverClass;
    _internalHandle = navItem;
    _bodyContent = bodyContent;
    _lightbox = lightbox;

    // Supplied instructions turn help on only when they are non-empty. An empty but non-null
    // string still stops setHelp from looking instructions up, so help stays off.
    if (StringUtil.notEmpty(pageInstructions))
    {
      includeHelp = true;
    }
      
    // give a shot at getting help instructions in case we were passed a null string.
    setHelp(null);
  }

  @Override
  public void render(Writer w)
  {
    // Each optional fragment is set on the template only when it is non-empty. The title bar and
    // the lightbox flag are always set.
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/pageHeader.vm");

    // title bar fragment
    template.setParameter("pageTitleBarHtml", _pageTitleBarHtml);

    // instructions
    if(includeHelp)
    {
      //set up help instruction string
      _pageInstructions = HelpUtil.resolvePageLevelInstructions(_pageInstructions);
      // The resolved text replaces _pageInstructions before it is handed to the template.
      template.setParameter("pageInstructions", _pageInstructions);
    }

    // view toggle - List / Grid etc
    if(StringUtil.notEmpty(_viewToggleHtml))
    {
      template.setParameter("viewToggleHtml", _viewToggleHtml);
    }

    // header tabs
    if(StringUtil.notEmpty(_pageHeaderTabHtml))
    {
      template.setParameter("pageHeaderTabHtml", _pageHeaderTabHtml);
    }

    // banner messages when confirming changes etc.
    if(StringUtil.notEmpty(_pageBannerHtml))
    {
      template.setParameter("pageBannerHtml", _pageBannerHtml);
    }

    // extended help
    if(includeExtendedHelp)
    {
      // buildExtendedHelpUrl also sets windowName on the template, so it must receive this same
      // template instance.
      template.setParameter("helpattributes", buildExtendedHelpUrl(template));
      template.setParameter("extendedHelpUrlTitle", BundleManagerFactory.getInstance().getBundle(HELP_BUNDLE).getString(EXTENDED_HELP_URL_TITLE));
    }

    // body content
    if (_bodyContent != null)
    {
      template.setParameter("bodyContent", _bodyContent);
    }

    template.setParameter("isLightbox", _lightbox);

    // push it out
    template.evaluate(w);
  }

  // create url string for extended help
  private String buildExtendedHelpUrl(RendererTemplate template)
  {
    // Joins the non-empty help parameters in a fixed order with '&', adding a separator only when
    // something is already present. Example: helpKey a.b, internalHandle h, an organization
    // context and courseId _1_1 give helpkey=a.b&internalhandle=h&ctx=org&course_id=_1_1.
    // windowName is first set to a_b and then replaced by h.
    StringBuilder sb = new StringBuilder();
    if(StringUtil.notEmpty(_helpKey))
    {
      sb.append("helpkey=").append(_helpKey);

      // window name without '.' and '-'
      template.setParameter("windowName", _helpKey.replace('.', '_').replace('-', '_'));
    }
    if(StringUtil.notEmpty(_internalHandle))
    {
      if(sb.length() > 0)
      {
        sb.append("&");
      }
      sb.append("internalhandle=").append(_internalHandle);

      // When both values are present, this overwrites the windowName derived from the help key.
      template.setParameter("windowName", _internalHandle);
    }
    if(StringUtil.notEmpty(_helpResolverClass))
    {
      if(sb.length() > 0)
      {
        sb.append("&");
      }
      sb.append("resolverclass=").append(_helpResolverClass);
    }
    if(StringUtil.notEmpty(_pluginId))
    {
      if(sb.length() > 0)
      {
        sb.append("&");
      }
      sb.append("pluginId=").append(_pluginId);
    }
    // determine context for instructions
    if(_isCourseOrg)
    {
      if(sb.length() > 0)
      {
        sb.append("&");
      }
      if(_isOrg)
      {
        sb.append("ctx=org");
      }
      else
      {
        sb.append("ctx=course");
      }
      if(StringUtil.notEmpty(_courseId))
      {
        // course_id always follows a ctx pair in this branch, so it always needs the leading '&'.
        sb.append("&course_id=" + _courseId);
      }
    }
    return sb.toString();
  }

  /**
   * The plug-in id is recomputed on every call. The context lookup, the instruction lookup and the
   * internal-handle fallback run only while no instructions are known.
   */
  private void setHelp(NavigationItemControl navigationItem)
  {
    // get plug in information
    PlugIn currentPlugIn = PlugInUtilEx.getCurrentPlugIn();
    Id pluginId = null == currentPlugIn ? null : currentPlugIn.getId();
    _pluginId = null == pluginId ? null : pluginId.toExternalString();

    // get help from java if we don't have it yet.
    if (_pageInstructions == null)
    {
      // determine server context and context for instructions
      Context ctx = ContextManagerFactory.getInstance().getContext();
      // Without a current course, _isOrg and _courseId keep their defaults, so
      // buildExtendedHelpUrl adds no ctx or course_id parameter.
      if (ctx == null || ctx.getCourse() == null)
      {
        _isCourseOrg = false;
      }
      else
      {
        _isOrg = ctx.getCourse().isOrganization();
        _isCourseOrg = true;
        _courseId = ctx.getCourse().getId().getExternalString();
      }
      if (StringUtil.notEmpty(_helpKey))
      {
        _pageInstructions = HelpUtil.getPageInstructions(_helpKey, _isCourseOrg, _isOrg, pluginId);
      }

      // if we still don't have instructions, try with internal handle
      if (_pageInstructions == null && navigationItem != null)
      {
        // This runs only on the NavigationItemControl path, because the string constructor passes
        // null. On that path it supplies the handle used for the lookup, the URL and the window
        // name.
        _internalHandle = navigationItem.getNavigationItem().getInternalHandle();
        _pageInstructions = HelpUtil.getPageInstructions(_internalHandle, _isCourseOrg, _isOrg, pluginId);
      }

      // if we have instructions, set the boolean
      if (_pageInstructions != null)
       {
          includeHelp = true;
       }
    }

    // If we have extended help, set the boolean
    if(HelpUtil.getExtendedHelp(_helpKey, _internalHandle, _isCourseOrg, _isOrg, pluginId) != null)
    {
      // Extended help is checked even when the caller supplied instructions. In that case
      // _isCourseOrg and _isOrg keep their false defaults, because the context branch was skipped.
      includeExtendedHelp = true;
    }
  }

  public String getPageBannerHtml()
  {
    return _pageBannerHtml;
  }

  public void setPageBannerHtml(String pageBannerHtml)
  {
    _pageBannerHtml = pageBannerHtml;
  }
  
  // instruction handles, extended help
  private String _pageBannerHtml;
  private String _pageTitleBarHtml;
  private String _pageInstructions;

  private String _viewToggleHtml;
  private String _pageHeaderTabHtml;
  private String _helpKey;
  private String _internalHandle;
  private String _helpResolverClass;
  /**
   * Set by the string constructor or by setHelp; render resolves and passes instructions only when
   * it is true.
   */
  private boolean includeHelp;
  private boolean includeExtendedHelp;
  private boolean _isOrg = false;
  /**
   * True only when the current context has a course; _isOrg then picks ctx=org over ctx=course.
   */
  private boolean _isCourseOrg = false;
  private String _bodyContent;
  private String _courseId;
  private String _pluginId;
  private boolean _lightbox = false;

  private final static String HELP_BUNDLE = "help";
  private final static String EXTENDED_HELP_URL_TITLE = "extended.help.url.title";
}
