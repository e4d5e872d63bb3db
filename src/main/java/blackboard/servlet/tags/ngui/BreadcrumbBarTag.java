package blackboard.servlet.tags.ngui;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.persist.PersistenceException;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.Breadcrumb;
import blackboard.servlet.helper.BreadcrumbHelper;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.BasePageComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.BreadcrumbBarRenderer;
import blackboard.servlet.renderer.ngui.LockUnlockToggleRenderer;
import blackboard.servlet.renderer.ngui.ViewToggleRenderer;
import blackboard.servlet.renderer.ngui.ViewToggleRendererDelegate;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Creates a breadcrumbbar.
 * Breadcrumbbar provides the ability to know the user's current location, view and navigate to higher-level navigation levels.
 * <br/>Example -
 * <br/>
 * <code>
 *    &lt;bbNG:breadcrumbBar isContent="true">
 *        &lt;bbNG:breadcrumb title="Wild Animals" href="..."/>
 *        &lt;bbNG:breadcrumb title="Australian Animals" href="..."/>
 *        &lt;bbNG:breadcrumb title="Marsupials" href="..." />
 *    &lt;/bbNG:breadcrumbBar>
 * </code>
 * <br />Or if the breadcrumb tags are generated dynamically :
 * <br/>
 * <code>
 *    &lt;bbNG:breadcrumbBar isContent="true" breadcrumbs="<%= breadcrumbs %>">
 * </code>
 */
public class BreadcrumbBarTag extends BodyTagSupport implements ViewToggleRendererDelegate, LockUnlockToggleRendererDelegate
{
  /**
   * Used for serialization
   */
  private static final long serialVersionUID = 6209203288767861745L;

  /**
   * Takes the following parameters:
   * <li><b>navItem</b> - Navigation item to build the breadcrumbbar on.
   * <li><b>environment</b> -          Current environment.
   * <li><b>isContent</b> -            Ignored.
   * <li><b>suppressCourse</b> -       This will determine whether or not to suppress the course breadcrumb. By default, this is false.
   * <li><b>breadcrumbs</b> -          A dynamically built list of breadcrumbs.
   * <li><b>target</b> -               Target for the link in the course breadcrumb.
   * <li><b>includeCourseMenuIcon</b> - Whether the course menu icon should be included. Default is false.
   * <li><b>assumeHelpPresent</b> -    Whether the help icon should be assumed present. Default is false.
   * <li><b>inFlow</b> -               Whether the page this breadcrumbbar is on is a flow or not. Default is false.
   * <li><b>skipLastContentCrumb</b> - Whether the last breadcrumb on content breadcrumbbar should be skipped. Default is false.
   * <li><b>skipCrossCourseMenu</b> -  Whether the cross course menu should be skipped. Default is false.
   * <li><b>suppressContentHierarchy</b> - Don't show the breadcrumb for the Content Hierarchy
   * 
   */
  private String _navItem;
  private String _environment;
  private boolean _suppressCourse;
  private List<Breadcrumb> _breadcrumbs;
  private String _target;
  private boolean _includeCourseMenuIcon = false;
  private boolean _assumeHelpPresent = false;
  private boolean _inFlow = false;
  private boolean _skipLastContentCrumb = false;
  private boolean _skipCrossCourseMenu = false;
  private boolean _suppressContentHierarchy = false;
  /**
   * Cached by getNavigationItemControl and cleared in endTag, so pooled tag instances do not carry
   * it over to another page.
   */
  private transient NavigationItemControl _nic;

  /**
   * Toggle renderers delegated by nested tags
   */
  private transient ViewToggleRenderer _viewToggleRenderer;
  private transient LockUnlockToggleRenderer _lockUnlockToggleRenderer;

  /**
   * Set the toggle renderer for rendering the view toggle.
   *
   * @param viewToggleRenderer The ViewToggleRenderer implementation. {@inheritDoc}
   */
  public void setViewToggleRenderer(ViewToggleRenderer viewToggleRenderer)
  {
    _viewToggleRenderer = viewToggleRenderer;
  }

  /**
   * Set the toggle renderer for rendering the lock toggle.
   *
   * @param lockUnlockToggleRenderer The lockUnlockToggleRenderer implementation.
   */
  public void setLockUnlockToggleRenderer(LockUnlockToggleRenderer lockUnlockToggleRenderer)
  {
    _lockUnlockToggleRenderer = lockUnlockToggleRenderer;
  }

  /**
   * Implementation of the start tag.  Generates the breadcrumb collection.
   * 
   * {@inheritDoc}
   */
  @Override
  public int doStartTag() throws JspException
  {
    try
    {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      // The body is skipped when widgets are not rendered; doEndTag then only resets the state.
      if(!resourceIncludeUtil.renderWidget())
      {
        return SKIP_BODY;
      }

      NavigationItemControl nic = getNavigationItemControl();
      BreadcrumbHelper bcHelper = new BreadcrumbHelper(nic, _environment, _target, _breadcrumbs, _suppressCourse, _suppressContentHierarchy, _skipLastContentCrumb, (HttpServletRequest) pageContext.getRequest());

      // get the collection of the breadcrumbs if the collection of the breadcrumbs is not overridden.
      _breadcrumbs = bcHelper.generateBreadcrumbs();
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Implementation of the end tag.  Sets up the BreadcrumbBarRenderer instance with the breadcrumb collection. You can either use the &lt;bbNG:breadcrumb> tags to populate the breadcrumb collection or the _breadcrumbs variable that can be set in the JSP. Then renders the breadcrumb bar or hands it to the page component delegate.
   * 
   * {@inheritDoc}
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      if(!resourceIncludeUtil.renderWidget())
      {
        return endTag();
      }

      NavigationItemControl nic = getNavigationItemControl();
      // Render the breadcrumbBar based on the breadcrumb list and the parameters.
      BreadcrumbBarRenderer renderer = new BreadcrumbBarRenderer(pageContext, _breadcrumbs, _viewToggleRenderer, _lockUnlockToggleRenderer, _includeCourseMenuIcon, _environment, _assumeHelpPresent, !_inFlow, (_inFlow ? "InFlow" : ""), (_inFlow ? "inflow" : ""), false, (nic != null ? nic.getHandle() : _navItem), _skipCrossCourseMenu);

      // The following code will add BreadcrumbBar to Page component utilizing RendererDelegateHelper

      // Find the page component renderer delegate
      BasePageComponentRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(this, BasePageComponentRendererDelegate.class, false);
      // In a flow the bar is always written inline, even inside a page tag that could place it.
      if(delegate != null && !_inFlow)
      {
        delegate.setBreadcrumbBarRenderer(renderer);
      }
      else
      {
        // Write the rendered HTML to JspWriter.
        renderer.render(pageContext.getOut());
      }
      // State must be reset because the container may reuse this tag instance for the next use on
      // the page.
      return endTag();
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }
  }

  /**
   * Resets the tag
   *
   * @return EVAL_PAGE
   */
  private int endTag()
  {
    // _includeCourseMenuIcon and _assumeHelpPresent are not reset here.
    _breadcrumbs = null;
    _environment = null;
    _navItem = null;
    _suppressCourse = false;
    _target = null;
    _viewToggleRenderer = null;
    _lockUnlockToggleRenderer = null;
    _inFlow = false;
    _skipLastContentCrumb = false;
    _nic = null;
    _skipCrossCourseMenu = false;
    _suppressContentHierarchy = false;
    return EVAL_PAGE;
  }

  public void addBreadcrumb(Breadcrumb b)
  {
    // The list is created lazily, so a bar with no breadcrumbs passes null to the renderer.
    if(_breadcrumbs == null)
      _breadcrumbs = new ArrayList<Breadcrumb>();

    _breadcrumbs.add(b);
  }

  public void setNavItem(String navItem)
  {
    _navItem = navItem;
  }

  public void setEnvironment(String environment)
  {
    _environment = environment;
  }

  /**
   * The isContent attribute is ignored.
   */
  public void setIsContent(boolean isContent)
  {
  }

  public void setSuppressCourse(boolean suppressCourse)
  {
    _suppressCourse = suppressCourse;
  }

  public void setBreadcrumbs(List<Breadcrumb> breadcrumbs)
  {
    _breadcrumbs = breadcrumbs;
  }

  public void setTarget(String target)
  {
    _target = target;
  }

  public void setIncludeCourseMenuIcon(boolean includeCourseMenuIcon)
  {
    _includeCourseMenuIcon = includeCourseMenuIcon;
  }

  public void setAssumeHelpPresent(boolean val)
  {
    _assumeHelpPresent = val;
  }

  public boolean isInFlow()
  {
    return _inFlow;
  }

  public void setInFlow(boolean inFlow)
  {
    _inFlow = inFlow;
  }

  public boolean isSkipLastContentCrumb()
  {
    return _skipLastContentCrumb;
  }

  public void setSkipLastContentCrumb(boolean skipLastContentCrumb)
  {
    _skipLastContentCrumb = skipLastContentCrumb;
  }

  /**
   * Returns the navigation item control corresponding to _navItem for this page
   *
   * @return NavigationItemControl for navItem
   * @see BasePageTag#getNavigationItemControl()
   */
  public NavigationItemControl getNavigationItemControl()
  {
    if(null != _nic)
    {
      return _nic;
    }

    // Look for a navItem attribute on this tag
    if(StringUtil.notEmpty(_navItem))
    {
      // Try to create the NavigationItemControl
      try
      {
        // tab_id is taken from the request parameter and may be null. A lookup failure is only
        // logged, and the lookup falls back to the parent page tag.
        _nic = NavigationItemControl.createInstance(_navItem, pageContext.getRequest().getParameter("tab_id"));
      }
      catch(PersistenceException e)
      {
        LogServiceFactory.getInstance().logError("Can not get Navigation Item Control", e);
      }
    }

    // If _nic was not set by the attributes on the tag, we look up the hierarchy and get it from the BasePageTag instance.
    BasePageTag baseTag = BasePageTag.getParentPageTag(this);
    // A parent page tag is consulted only when this tag's own navItem attribute produced nothing.
    if(null == _nic && null != baseTag)
    {
      _nic = baseTag.getNavigationItemControl();
    }

    return _nic;
  }

  public boolean isSkipCrossCourseMenu()
  {
    return _skipCrossCourseMenu;
  }

  public void setSkipCrossCourseMenu(boolean skipCrossCourseMenu)
  {
    _skipCrossCourseMenu = skipCrossCourseMenu;
  }

  public void setSuppressContentHierarchy(boolean suppressContentHierarchy)
  {
    _suppressContentHierarchy = suppressContentHierarchy;
  }
}
