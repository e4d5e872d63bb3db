package blackboard.servlet.tags.ngui;

import blackboard.base.FormattedText;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.persist.Id;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.coursemenu.CourseEntryPointSupportService;
import blackboard.platform.plugin.PlugIn;
import blackboard.platform.plugin.PlugInUtilEx;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.form.FormBody;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.BasePageComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.PageHeaderComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.PageHeaderRenderer;
import blackboard.servlet.renderer.ngui.PageHeaderTabsRenderer;
import blackboard.servlet.renderer.ngui.PageTitleBarRenderer;
import blackboard.servlet.renderer.ngui.ViewToggleRenderer;
import blackboard.servlet.renderer.ngui.ViewToggleRendererDelegate;
import blackboard.servlet.tags.HelpUtil;
import blackboard.servlet.util.CourseEntryPointUtil;
import blackboard.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 *
 * The <code>PageHeaderTag</code> is designed to work in conjunction with standard Blackboard
 * navagation but it also can be used on pages that are not part of Blackboard navigation by using
 * the title tag to setup the page header title. The page header tag accepts several attributes to
 * configure its behavior.
 *
 * <ul>
 * <li>help key: The <code>helpKey</code> attribute allows a custom help key to be used when
 * displaying help.</li>
 *
 * <li>help resolver: The <code>helpResolverClass</code> attribute allows a custom help key resolver
 * class to be used when displaying help.</li>
 *
 * <li>instructions: The <code>instructions</code> attribute gives custom instruction text to be
 * displayed for the page. When no custom instructions are provided the tag will attempt to load
 * instructions from the help system for the page. In the case of navigation items the internal
 * handle of the navigation will be used. In the case of non-navigation pages the help key attribute
 * can be used to specify the help key that should be used to load instructions.</li>
 *
 * <li>banner: The <code>banner</code> attribute gives custom HTML text to display as a banner on
 * the page. When this attribute is not specified the system will automatically generate a course
 * banner HTML block if the page is Course entry point.
 *
 * <li>navItem: The <code>navItem</code> attribute allows a navigation handle to be specified if not
 * currently inside of a page with a navigation item.
 *
 * @see blackboard.data.navigation.NavigationItem
 */
public class PageHeaderTag extends BodyTagSupport
    implements PageHeaderComponentRendererDelegate, ViewToggleRendererDelegate
{

  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = -496825927458255443L;
  private String _instructions;
  private String _navItem;
  private String _helpKey;
  private String _helpResolverClass;
  private String _banner;

  private boolean _lightbox;

  private transient NavigationItemControl _nic;

  private transient PageTitleBarRenderer _pageTitleBarRenderer;
  private transient PageHeaderTabsRenderer _pageHeaderTabsRenderer;
  private transient ViewToggleRenderer _viewToggleRenderer;

  @Override
  public void setPageTitleBarRenderer(PageTitleBarRenderer pageTitleBarRenderer)
  {
    _pageTitleBarRenderer = pageTitleBarRenderer;
  }

  @Override
  public void setPageHeaderTabsRenderer(PageHeaderTabsRenderer tabRenderer)
  {
    _pageHeaderTabsRenderer = tabRenderer;
  }

  @Override
  public void setViewToggleRenderer(ViewToggleRenderer viewToggleRenderer)
  {
    _viewToggleRenderer = viewToggleRenderer;
  }

  /**
   * Basic setup of the page tag.
   */
  public int doStartTag()
  throws JspException
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // When the widget is not to be rendered the body is skipped entirely, and doEndTag still
    // resets state through endTag.
    if(!resourceIncludeUtil.renderWidget())
    {
      return SKIP_BODY;
    }

    // Cleared on each start so a title bar renderer left from a previous use of this pooled tag
    // instance is never reused; a child PageTitleBarTag sets a fresh one during the body.
    _pageTitleBarRenderer = null;

    try
    {
      // make sure we are in some sort of page tag
      BasePageTag parentPageTag = BasePageTag.getParentPageTag(this);

      // see if we reference a custom nav item
      if(_navItem != null)
      {
        // The nav item's control is built from the handle plus the request's tab_id parameter,
        // which may be null when the page is not under a tab.
        _nic = NavigationItemControl.createInstance(_navItem,pageContext.getRequest().getParameter("tab_id"));

        // Explicit instructions win; the nav item's description is only a fallback when none were
        // set.
        if(_instructions == null && _nic != null)
        {
          _instructions = _nic.getDescription();
        }
      }
      // otherwise inherit the nic from the parent page tag
      else
      {
        // Without a navItem attribute the header shares the enclosing page tag's control, which
        // may itself be null for pages outside navigation.
        _nic = parentPageTag.getNavigationItemControl();
      }

    }
    catch(Exception e)
    {
      throw new JspException(e);
    }

    return EVAL_BODY_BUFFERED;
  }

  /**
   * Intialize a page instance based on the current request and render the state.
   */
  public int doEndTag()
  throws JspException
  {
    try
    {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      if(!resourceIncludeUtil.renderWidget())
      {
        // The same render check as doStartTag; returning through endTag keeps the pooled
        // instance's attributes from leaking into its next use.
        return endTag();
      }

      String content = null;

      // don't create the default page title bar renderer if one was specified
      // because that's the all the page header requires.
      if(_pageTitleBarRenderer == null && _nic != null)
      {
        // A default title bar is built only from the navigation item; a PageTitleBarTag child
        // pushes its own renderer first and that one is kept.
        _pageTitleBarRenderer = new PageTitleBarRenderer(_nic);
      }

      // Neither a child title bar nor a navigation item gives a title, so the header cannot
      // render.
      if(_pageTitleBarRenderer == null)
      {
        throw new IllegalArgumentException("Header must have a page title of some sort.");
      }

      // Must run before render so the title bar knows whether an instructions toggle is needed.
      _pageTitleBarRenderer.setHeaderHasInstructions(_hasInstructions());
      content = _pageTitleBarRenderer.render();

      BodyContent bc = getBodyContent();
      // Stays empty rather than null when the tag had no body content.
      String _bodyContent = "";
      if(bc != null)
      {
        _bodyContent = bc.getString();
      }

      String viewToggleHtml = null;
      if(_viewToggleRenderer != null)
      {
        viewToggleHtml = _viewToggleRenderer.render();
      }

      String pageHeaderTabHtml = null;
      if(_pageHeaderTabsRenderer != null)
      {
        pageHeaderTabHtml = _pageHeaderTabsRenderer.render();
      }

      // see if we should create an automatic banner
      if(StringUtil.isEmpty(_banner))
      {
        CourseEntryPointSupportService entryService = new CourseEntryPointSupportService();
        boolean isEntryPoint = entryService.isCourseEntryPoint((HttpServletRequest)pageContext.getRequest(), _nic);
        if(isEntryPoint)
        {
          _banner = CourseEntryPointUtil.getCourseBannerHtml();
        }
      }

      PageHeaderRenderer renderer = new PageHeaderRenderer(content, getPageLevelInstructions(),
                                                           _banner, viewToggleHtml, pageHeaderTabHtml, _helpKey, _helpResolverClass,
                                                           _navItem, _bodyContent, _lightbox);

      // When an enclosing page tag can take the header renderer, output is deferred to it;
      // otherwise the header is written immediately.
      BasePageComponentRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(this,BasePageComponentRendererDelegate.class, false);
      if(delegate != null)
      {
        // push rendering up
        delegate.setPageHeaderRenderer(renderer);
      }
      else
      {
        // render it right now
        renderer.render(pageContext.getOut());
      }
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }

    // Every successful path ends here so all attributes are reset before the container reuses the
    // instance.
    return endTag();
  }

  /**
   * Grab page level instructions with a form body if a form body stuff is specified.
   */
  private String getPageLevelInstructions()
  {
    // Form body instructions only fill in when no instructions were set; the chosen text is stored
    // back in the field.
    if(StringUtil.isEmpty(_instructions))
    {
      String formBodyInstructions = getFormBodyPageLevelInstructions();
      if(StringUtil.notEmpty(formBodyInstructions))
      {
        _instructions = formBodyInstructions;
      }
    }

    return _instructions;
  }

  /**
   * Get page instructions defined on the form body.
   */
  private String getFormBodyPageLevelInstructions()
  {
    FormBody formBody = getFormBody();

    // Null when no form body is found or it has no instructions.
    if(formBody != null && formBody.getInstructions() != null)
    {
      FormattedText instructions = formBody.getInstructions();
      WysiwygText wt = new WysiwygText(instructions, null, (HttpServletRequest)pageContext.getRequest(), false);
      return wt.getDisplayText();
    }

    return null;
  }

  /**
   * Get the current form body.
   */
  private FormBody getFormBody()
  {
    // bbForm is the default; but child tags are allowed to
    // override.
    Object formBody = pageContext.findAttribute("bbForm");

    // The bbForm attribute takes precedence over form; any attribute that is not a FormBody is
    // ignored.
    if(formBody == null)
    {
      formBody = pageContext.findAttribute("form");
    }

    if(formBody instanceof FormBody)
    {
      return (FormBody)formBody;
    }

    return null;
  }

  /**
   * Housekeeping for end of tag
   */
  private int endTag()
  {
    // reset on end
    _instructions = null;
    // Clears every attribute and pushed renderer, since tag handlers may be pooled and reused
    // across uses in a page.
    _viewToggleRenderer = null;
    _pageHeaderTabsRenderer = null;
    _navItem = null;
    _pageTitleBarRenderer = null;

    _banner = null;

    _lightbox = false;

    _helpKey = null;
    _helpResolverClass = null;
    _nic = null;

    return EVAL_PAGE;
  }

  /**
   * Set page instructions. This can be manually set or triggered by populating the instructional
   * text with a help key.
   */
  public void setInstructions(String instructions)
  {
    _instructions = instructions;
  }

  /**
   * Set the navigation item handle referenced by this page.
   */
  public void setNavItem(String navItem)
  {
    _navItem = navItem;
  }

  /**
   * Set the contextual help key for the page.
   */
  public void setHelpKey(String helpKey)
  {
    _helpKey = helpKey;
  }

  /**
   * Set the contextual help key resolver class for the page.
   */
  public void setHelpResolverClass(String resolverClass)
  {
    _helpResolverClass = resolverClass;
  }

  /**
   * Set content to display in a custom banner
   */
  public void setBanner(String banner)
  {
    _banner = banner;
  }

  /**
   * Set whether this page may be displayed in the lightbox
   */
  public void setLightbox(boolean lightbox)
  {
    _lightbox = lightbox;
  }

  @Override
  public NavigationItemControl getNavigationItemControl()
  {
    return _nic;
  }

  /**
   * True when instructions exist locally or the help system has them for the help key or, failing
   * that, the navigation item's internal handle.
   */
  private boolean _hasInstructions()
  {
    // Page instructions get set in doEndTag and are reset in endTag.
    // In case doEndTag isn't called, page instructions may also get set with a form body.
    if(StringUtil.notEmpty(_instructions))
    {
      return true;
    }

    boolean isOrg = false;
    boolean isCourseOrg = false;
    // isCourseOrg is true whenever a course context exists, and isOrg then tells organizations
    // from courses.
    Context ctx = ContextManagerFactory.getInstance().getContext();
    if(ctx != null && ctx.getCourse() != null)
    {
      isOrg = ctx.getCourse().isOrganization();
      isCourseOrg = true;
    }

    PlugIn currentPlugIn = PlugInUtilEx.getCurrentPlugIn();
    // The current plug-in, when there is one, narrows the help lookup.
    Id pluginId=null == currentPlugIn ? null : currentPlugIn.getId();
    String instructions = null;

    if(StringUtil.notEmpty(_helpKey))
    {
      instructions = HelpUtil.getPageInstructions(_helpKey, isCourseOrg, isOrg, pluginId);
    }

    if(instructions == null && _nic != null)
    {
      // The internal handle is used only when the help key gave nothing.
      String internalHandle = _nic.getNavigationItem().getInternalHandle();
      instructions = HelpUtil.getPageInstructions(internalHandle, isCourseOrg, isOrg, pluginId);
    }

    return null != instructions;

  }
}
