package blackboard.servlet.tags;

import blackboard.data.content.Aggregate;
import blackboard.data.content.Content;
import blackboard.data.content.ContentHandlerWrapper;
import blackboard.data.course.Course;
import blackboard.data.course.Group;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.data.navigation.Tab;
import blackboard.data.navigation.TabControl;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.content.ContentDbLoader;
import blackboard.persist.course.CourseDbLoader;
import blackboard.platform.RuntimeBbServiceException;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.UnsetContextException;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.navigation.tab.TabManagerFactory;
import blackboard.platform.session.BbSession;
import blackboard.platform.session.BbSessionManagerServiceFactory;
import blackboard.platform.tracking.TrackingEventManager;
import blackboard.platform.tracking.TrackingEventManagerFactory;
import blackboard.platform.tracking.data.TrackingEvent;
import blackboard.servlet.data.Breadcrumb;
import blackboard.servlet.renderer.ngui.BreadcrumbBarRenderer;
import blackboard.servlet.tags.data.ContextTag;
import blackboard.servlet.util.UserPageInstructionsSettingUtil;
import blackboard.util.BbSystemWrapper;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag is used to
 *     1. track page access and course access
 *     2. retrieve the context tag to display the course navigation and links.
 */
public class BreadcrumbBarTag extends TagSupport
{
  private static final long serialVersionUID = -1540188125303338315L;
  /** attribute for execution of the tag */
  public static final String BG_COLOR_ATTRIBUTE = "breadcrumb_bg";
  /** Portal Environment constant */
  public static final String PORTAL = "portal";
  /** Course Environment constant */
  public static final String COURSE = "course";
  /** Quickedit Environment constant */
  public static final String QUICKEDIT = "quick";
  /** Control Panel Environment constant */
  public static final String CTRL_PANEL = "ctrl_panel";
  /** System Admin Environment constant */
  public static final String SYS_ADMIN = "sys_admin";
  /** Default environment - same as course */
  private static final String DEFAULT = COURSE;
  /** enable mode constant*/
  private static final String ENABLE = "enable";
  /** linkuri mode constants*/
  public static final String QUICK_MODE = "quick";
  /** linkuri mode constants*/
  public static final String DISPLAY_MODE = "reset";
  /** Quick Edit Mode Parameter */
  private static final String QUICK_PARAM = "mode";
  /**
   * Appended to URLs that already carry a query string, hence the leading ampersand.
   */
  private static final String QUICK_PARAM_STUB = "&mode=";

  /** ui bundle portal values*/
  public static final String PORTAL_BG = "bLight";
  /** ui bundle course values*/
  public static final String COURSE_BG = "bLight";
  /** ui bundle control panel values*/
  public static final String CTRL_PANEL_BG = "bLight";
  /** ui bundle system admin values*/
  public static final String SYS_ADMIN_BG = "bLight";

  /** tag name*/
  private static final String TAG_NAME = "BreadcrumbBarTag";
  /**
   * Session-wide key that keeps quick edit mode across requests until a request passes another
   * mode value.
   */
  private static final String SESSION_KEY = "content.edit.mode";

  /** The navigation item control handle */
  private String _handle = null;
  /** Content tabid */
  private String _tabId = null;
  /** The tab object */
  private Tab _tab = null;

  /** handles control panel and quick edit displays */
  private boolean _isContent = false;
  /** Do not display course name / home if true */
  private boolean _suppressCourse = false;

  /** The course */
  private transient Course _course = null;
  /** The group */
  private transient Group _group = null;

  /** Environment that this tag is used in */
  private String _environment = null;
  /** Mode - for now used to facade cc routines */
  private String _mode = null;
  /** Target Frame (or window) of the breadcrumbs that are displayed. */
  private String _target = null;
  /** Optional tab_id from deep link (Breadcrumbs object) */
  private String _strTabId = null;
  /** Optional area param from deep link (Breadcrumbs object) */
  private String _strArea = null;

  /** Status code returned from doStartTag. */
  private int _returnVal = 2;

  /** Boolean flag to determine if the user is in quick mode */
  private boolean _quickMode = false;

  /** Boolean flag to determine if the user is in content edit mode */
  private boolean _editMode = false;

  /** The context */
  private transient Context _ctx = null;

  /** Content handler wrapper for the current course and group. */
  private transient ContentHandlerWrapper _chWrapper = null;

  /** Local placeholder for the breadcrumbs to be listed. */
  private Collection<Breadcrumb> _breadcrumbs = null;

  /**
   * Resets all member variables in order to enable the reuse of this object.
   */
  private void reset()
  {
    _handle = null;
    _isContent = false;

    _course = null;
    _group = null;
    //NOTE DO NOT RESET TabId AND ENVIRONMENT THIS IS A DEEP-LINK PARAMETER;
    _returnVal = 2;
    _breadcrumbs = null;
    _target = null;

    _chWrapper = null;
    _ctx = null;

    _quickMode = false;
    _editMode = false;

    _strTabId = null;
    _strArea = null;
  }

  /**
   * Sets the handle to display options for.
   * @param handle String Specifies the handle to display options for.
   */
  public void setHandle(String handle)
  {
    _handle = handle;
  }

  public String getHandle()
  {
    return _handle;
  }

  public void setTarget(String target)
  {
    _target = target;
  }

  public String getTarget()
  {
    return _target;
  }

  /**
   * Session state is read first and then overridden by an explicit "mode" request parameter; any
   * non-quick value turns quick mode off and clears the session key. Failures are only logged,
   * leaving quick mode false.
   */
  public void setMode() {
    try {
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      BbSession session = BbSessionManagerServiceFactory.getInstance().getSession(request);

      String sessionMode = session.getGlobalKey(SESSION_KEY);
      if (QUICK_MODE.equals(sessionMode))
        _quickMode = true;

      String requestMode = request.getParameter(QUICK_PARAM);
      if(requestMode != null){
        if (QUICK_MODE.equals(requestMode)) {
          _quickMode = true;
          session.setGlobalKey(SESSION_KEY, QUICK_MODE);
        } else {
            _quickMode = false;
            session.setGlobalKey(SESSION_KEY, null);
        }
      }
    } catch (Exception e) {
      LogServiceFactory.getInstance().logError("Exception: Could not set QuickMode.");
    }
  }



  /**
   * Returns the tab id.
   * @deprecated
   */
  @Deprecated
  public String getTabId()
  {
    return _tabId;
  }

  /**
   * Sets the tab id.
   * @deprecated
   * @param tabId the tab id
   */
  @Deprecated
  public void setTabId(String tabId)
  {
    _tabId = tabId;
  }

  /**
   * Content processing flags: distinguishes control panel and content views.
   * @return boolean
   */
  public boolean getIsContent()
  {
    return _isContent;
  }

  /**
   * Content processing flags: distinguishes control panel and content views.
   * @param val boolean
   */
  public void setIsContent(boolean val)
  {
    _isContent = val;
  }


  /**
   * Suppress the course top item.
   * @return true if it should suppressed.
   */
  public boolean getSuppressCourse()
  {
    return _suppressCourse;
  }

  /**
   * Suppress the course top item.
   * @param val boolean
   */
  public void setSuppressCourse(boolean val)
  {
    _suppressCourse = val;
  }


  /**
   * Sets the course and group from the context, falling back to loading the
   * course by id or to an enclosing CoursePageTag.
   */
  @SuppressWarnings("null")
  private void setCourse()
  {
    // The course comes from the context first, then a load by the context's course id, then an
    // enclosing CoursePageTag. A failed load is ignored so the fallback can still run.
    Course theCourse = _ctx.getCourse();
    Group theGroup = _ctx.getGroup();

//    We want to continue and see if we can get a course obj from the previous page
    if (theCourse == null)
    {
      try
      {
        Id courseId = _ctx.getCourseId();
        CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
        theCourse = courseLoader.loadById(courseId);
      }
      catch (PersistenceException e)
      {
      }
    }

    // Lookup previous hierarchy if still not found.
    if (theCourse == null)
    {
      CoursePageTag cp = (CoursePageTag) TagSupport.findAncestorWithClass(this, CoursePageTag.class);
      if (cp != null)
      {
        theCourse = cp.getCourse();
      }
    }

    _course = theCourse;
    _group = theGroup;

    if (_course != null)
    {
      // The wrapper is only built when a course was found, so content URLs can only be built in a
      // course.
      _chWrapper = ContentHandlerWrapper.getInstance(_course, _group);
    }
  }



  /**
   * Retrieves the course for this context. If the user is currently in
   * a course context, this method returns the Course object for that
   * context. Otherwise, if this object is created from a CoursePageTag
   * and the user is not in a course context, this method returns the
   * Course object that is the course page for the tag. Otherwise, null
   * is returned.
   * @return The current Course for this tag and context.
   */
  public Course getCourse()
  {
    return _course;
  }

  /**
   * Sets the local breadcrumbs object in order to be able to call internally
   * @param breadcrumbs the collection of Breadcrumb objects.
   */
  public void setBreadcrumbs(Collection<Breadcrumb> breadcrumbs) {
    _breadcrumbs = breadcrumbs;
  }

  /**
   * Appends the url suffix stored in the context for the given handle.
   * @param handle as nic handle for the item that is requested.
   * @param url of the item to which the suffix is added
   * @return the url with the suffix appended.
   */
  private String embedUrlParameters(String handle, String url) {
    String queryAddition = "";
    // Looks up "<handle>.url" on the context; e.g. handle "course_top" reads "course_top.url". An
    // empty or missing value leaves the url unchanged.
    String queryExtension = (String)ContextManagerFactory.getInstance().getContext().getAttribute(handle + ".url");
    if (StringUtil.notEmpty(queryExtension)) {
        queryAddition = queryExtension;
    }

    return url + queryAddition;
  }

  /**
   * Sets the local breadcrumbs object for internal use.
   * @throws Exception
   */
  @SuppressWarnings({ "null", "unchecked" })
  public void setBreadcrumbs() throws Exception
  {
      try {
          String query;
          HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
          query = req.getQueryString();
          Map hReqParams;

            // getParameterMap is only used when a query string exists, so parameters from a POST
            // body are not read for tab_id or area.
            if((query != null) && (query.length() > 0)) {
              hReqParams = req.getParameterMap();
            } else {
                // newly created HashMap to avoid getParameterFromHttpUtilsMap NPE
                hReqParams = new HashMap();
            }

          _strTabId = getParameterFromHttpUtilsMap(hReqParams, "tab_id");
          _strArea = getParameterFromHttpUtilsMap(hReqParams, "area");

          Collection<Breadcrumb> bc = new ArrayList<Breadcrumb>();

          NavigationItemControl nic = ContextTag.getNavigationItemControl(pageContext);
          Breadcrumb theBreadcrumb = null;

          // Populate this tag based on a handle
          if (StringUtil.notEmpty(_handle)) {
              // The "control_panel" handle keeps the context's navigation item instead of creating
              // one, and only prints which page uses it.
              if(!_handle.equals("control_panel")) {
                  nic = NavigationItemControl.createInstance(_handle, _strTabId);
              } else {
                  BbSystemWrapper.println("Control Panel breadcrumb is used in " + pageContext.getPage());
              }
          } else if(nic != null) {
              _handle = nic.getHandle();
          }

          // _environment must be set before this runs; initTag guarantees that, but a direct call
          // to getBreadcrumbs before doStartTag would fail here.
          if (_environment.equalsIgnoreCase(PORTAL) && null != _strTabId) {
              Id tabId = Id.generateId(Tab.DATA_TYPE, _strTabId);
              _tab = TabManagerFactory.getInstance().loadById(tabId);
              TabControl _tabc = TabControl.createInstance(_tab);
              theBreadcrumb = new Breadcrumb();
              theBreadcrumb.setContent(_tabc.getLabel());
              theBreadcrumb.setHref(embedUrlParameters(_tab.getNavigationItemHandle(), _tabc.getUrl()));
              bc.add(theBreadcrumb);
          }
          // Records whether the course crumb was already added so the same "course_top" ancestor
          // is skipped later and not shown twice.
          boolean addCourseTop = false;
          // If there is a course and the environment is not sys_admin or portal, this is the course environment.
          if (_course != null && !_environment.equalsIgnoreCase(SYS_ADMIN) && !_environment.equalsIgnoreCase(PORTAL))
          {
              if (!_suppressCourse)
              {
                  // If course and not system admin load first node.
                  NavigationItemControl tempNic = NavigationItemControl.createInstance("course_top", _strTabId);
                  theBreadcrumb = new Breadcrumb();
                  theBreadcrumb.setContent(tempNic.getLabel(_course, null, _group));
                  theBreadcrumb.setHref(embedUrlParameters(tempNic.getHandle(), tempNic.getUrl(_course, null, _group)));

                  theBreadcrumb.setTarget("content");
                  bc.add(theBreadcrumb);
                  addCourseTop = true;
              }
              // Course access is tracked even when the course crumb is suppressed.
              track(TrackingEvent.Type.COURSE_ACCESS);
          }
          else //For all other pages, we track page access.
          {
              track(TrackingEvent.Type.PAGE_ACCESS);
          }

          if (nic != null)
          {
              List lst = nic.loadAncestors();
              // Ancestors are walked from the topmost down, so crumbs come out root first.
              for(int i = 0; i < lst.size(); i++) { // From topmost
                  nic = (NavigationItemControl)lst.get(i);
                  // Skips items that would duplicate other crumbs: the control panel in quick
                  // mode, the course top already added, and content roots when content folders are
                  // appended below.
                  if((_quickMode && "control_panel".equals(nic.getHandle())) ||
                          (addCourseTop && "course_top".equals(nic.getHandle())) ||
                          ( _isContent && ("content".equals(nic.getHandle()) || "cp_content".equals(nic.getHandle()))
                          )) { continue; }

                  String nicLabel = nic.getLabel(_course, null, _group);
                  String nicUrl = nic.getUrl(_course, null, _group);

                  // if it's the control panel:
                  //  - set the target to the content frame since the control panel
                  //    will now be open in that frame.
                  theBreadcrumb = new Breadcrumb();
                  if ("control_panel".equals(nic.getHandle())){
                      theBreadcrumb.setTarget("content"); }

                  theBreadcrumb.setContent(nicLabel);
                  theBreadcrumb.setHref(embedUrlParameters(nic.getHandle(), nicUrl));
                  bc.add(theBreadcrumb);
              }
          }

          // For quick edit, control panel and content history context.
          if (_isContent)
          {
              addContentCrumbs(bc);
          }
          _breadcrumbs = bc;
      } catch (Exception e) {
          e.printStackTrace();
          throw e;
      }
  }

  /**
   *
   * @param bc the breadcrumbs to add the content items to.
   * @throws RuntimeBbServiceException
   * @throws PersistenceException
   * @throws KeyNotFoundException
   */
  private void addContentCrumbs(Collection<Breadcrumb> bc)
      throws RuntimeBbServiceException, PersistenceException, KeyNotFoundException
  {
    Id contentId = _ctx.getContentId();
    List contentList = null;

    if (contentId != null)
    {
      if (contentId.isSet())
      {
        contentList = getContentPath(contentId);
        if (contentList != null)
        {
          Content theContent = null;
          for (int i = 0; i < contentList.size(); i++)
          {
            theContent = (Content) contentList.get(i);
            // Only folders become crumbs; the first path entry is dropped when a tab_id is
            // present, since the tab crumb stands in for the root.
            if (theContent != null && theContent.getIsFolder() && // Folders OK in breadcrumbs
                (StringUtil.isEmpty(_strTabId) || i != 0))
            { // Suppress root folder in case of Content-URL
              String url = getContentUrl(theContent, _editMode, _quickMode);
              Breadcrumb theBreadcrumb = new Breadcrumb();

              if (_quickMode)
              {
                theBreadcrumb.setTarget("_self");
              }
              else
              {
                theBreadcrumb.setTarget(_target);
              }

              theBreadcrumb.setContent(theContent.getTitle());
              theBreadcrumb.setHref(url);
              bc.add(theBreadcrumb);
            }
          }
        }
      }
    }
    // Both setBreadcrumbs and this method add the crumbs; _breadcrumbs is assigned from the same
    // list after this returns, replacing what is built here.
    if (_breadcrumbs == null)
    {
      _breadcrumbs = new ArrayList<Breadcrumb>();
    }
    _breadcrumbs.addAll(bc);
  }

  /**
   * Returns the content path for the given content, cached on the context.
   *
   * @param contentId
   *
   * @return the list of contents from the root to the given content
   *
   * @exception RuntimeBbServiceException
   * @exception PersistenceException
   * @exception KeyNotFoundException
   */
  private List<Content> getContentPath(Id contentId)
      throws RuntimeBbServiceException, PersistenceException, KeyNotFoundException
  {
    // The path is cached on the context under a fixed key, so a later call in the same context
    // reuses it without another load, even for another content id.
    List<Content> contentList = (List<Content>) _ctx.getAttribute("content.context.path.key");
    if (contentList == null)
    {
      ContentDbLoader contentLoader = ContentDbLoader.Default.getInstance();
      contentList = contentLoader.loadContentPath(contentId);
      _ctx.setAttribute("content.context.path.key", contentList);
    }
    return contentList;
  }


  /**
   * Returns a collection of breadcrumbs for the current Blackboard context.
   *
   * This list is made up of the current context object(s) (course, tab_id),
   * navigation path and parent folders of all content items in the current
   * directory if applicable.
   *
   * @return Crumbs as a Collection of type Breadcrumb
   *
   * @throws Exception
   */
  public Collection<Breadcrumb> getBreadcrumbs()
    throws Exception
  {
    // Builds lazily only when a handle is set; otherwise null may be returned, which makes
    // BreadcrumbTag fail when it adds to the result.
    if (_breadcrumbs == null && _handle != null) {
      setBreadcrumbs();
    }
    return _breadcrumbs;
  }


  /**
   * Sets the environment for which this tag will generate controls.
   */
  public void setEnvironment(String environment)
  {
    // Control panel is mapped to course, and unknown values become "" which initTag then turns
    // into the course default. A null argument throws.
    if (environment.equalsIgnoreCase(CTRL_PANEL))
    {
      _environment = DEFAULT;
    }
    else if (environment.equalsIgnoreCase(PORTAL) ||
      environment.equalsIgnoreCase(DEFAULT) ||
      environment.equalsIgnoreCase(QUICKEDIT) ||
      environment.equalsIgnoreCase(SYS_ADMIN))
    {
      _environment = environment;
    }
    else
    {
      _environment = "";
    }
  }

  public String getEnvironment()
  {
    return _environment;
  }


  /**
   * Sets the tag specific mode. Tag modes are currently used to facade existing
   * functions if other methods / code can not be used.
   * @param mode
   * @throws JspTagException in case the mode is not supported.
   */
  public void setMode(String mode)
    throws JspTagException
  {
    if (mode.equalsIgnoreCase(ENABLE))
    {
      _mode = mode;
    }
    else
    {
      String errorMsg = "Supported mode is: " + ENABLE;
      throw new JspTagException(mode + " is an unsupported mode." + errorMsg);
    }
  }

  /**
   * Returns the mode of this object.
   *
   * @return the mode
   */
  public String getMode()
  {
    return _mode;
  }

  /**
   * Initializes the tag by loading up the navigation items for display.
   *
   * @throws JspTagException
   */
  private void initTag() throws JspTagException
  {
    try
    {
      getContext();

      setMode();
      if (StringUtil.isEmpty(_environment)) {
          _environment = DEFAULT;
      }

      // _environment can never equal CTRL_PANEL after setEnvironment, so edit mode follows quick
      // mode unless the field was set some other way.
      _editMode = _environment.equals(CTRL_PANEL) || _quickMode;

      // Load the course and group.
      setCourse();

      // Set up local breadcrumb object.
      if (_breadcrumbs == null) {
          setBreadcrumbs();
      }
    }
    catch (Exception e)
    {
      throw new JspTagException(e);
    }
  }

  /**
   * Page access tracking.
   */
  private void track(TrackingEvent.Type type)
  {
    NavigationItemControl nic = null;
    nic = ContextTag.getNavigationItemControl(pageContext);
    TrackingEventManager tMgr = TrackingEventManagerFactory.getInstance();

    tMgr.postWebTrackingEvent(_handle, nic, _ctx, pageContext, type);
  }


  /**
   * Retrieves the context that is to be used by this tag library. If the
   * context cannot be retrieved for any reason, this method throws an
   * exception.
   * @exception UnsetContextException is thrown if the context cannot be obtained.
   */
  private void getContext()
    throws RuntimeBbServiceException, UnsetContextException
  {
    ContextManager cm = ContextManagerFactory.getInstance();
    _ctx = cm.getContext();
  }


  /**
   * @return the status code for the evaluation of the body
   */
  public int doStartTag() throws JspTagException
  {
    initTag();
    // 2 is the value of EVAL_BODY_AGAIN in the JSP API; reset restores it.
    return _returnVal;
  }


  /**
   * Writes out the breadcrumb stack for this invocation.
   * @return      EVAL_PAGE, the rest of the page is evaluated.
   * @exception   JspTagException wraps any exception thrown while rendering.
   */
  public int doEndTag()
    throws JspTagException
  {
    try
    {
      if ( null != _breadcrumbs && _breadcrumbs.size() > 0 )
      {
        JspWriter out = pageContext.getOut();

        // make the breadcrumbs expand on demand when they
        // overflow one line onto the next line
        BbResourceBundle ngtagsBundle = BundleManagerFactory.getInstance().getBundle( "ng_tags" );

        boolean showInstructions = UserPageInstructionsSettingUtil.getShowPageInstructions();

        // The script is only written when there are crumbs, so pages without breadcrumbs get no
        // expander or help toggler.
        out.write( "<script type=\"text/javascript\">FastInit.addOnLoad( function() { " );

        out.write("if (top.frames && top.frames.orientationFrame) { top.frames.orientationFrame.document.body.style.display='none';} ");

        // delayed init of expander until onload
        out.write("$$('div[role=\"navigation\"]').each( function( breadcrumbBar ) {  " +
            "new page.BreadcrumbExpander( breadcrumbBar, '" +
            JsResource.encodeHTML( ngtagsBundle.getString( "breadcrumbs.expand" ) ) + "' );" +
            "});"
        );

        out.write(" new page.PageHelpToggler(" + showInstructions + ", '" +
            JsResource.encode( ngtagsBundle.getString( "viewtoggle.editmode.showHelp" ) ) + "', '" +
            JsResource.encode( ngtagsBundle.getString("viewtoggle.editmode.hideHelp" ) ) + "');" );
        out.write("});</script>");

        String ctxPath = ContextManagerFactory.getInstance().getContext().getRequest().getContextPath();
        out.write( "<script language='javascript' type='text/javascript' src='" + ctxPath + "/dwr_open/interface/UserPageInstructionsSettingDWRFacade.js'></script>" );
        out.write( "<script language='javascript' type='text/javascript' src='" + CdnUtil.getCdnURL( "/javascript/dwr/engine.js" ) + "'></script>" );

        for (Breadcrumb crumb : _breadcrumbs)
        {
          // Crumbs pointing at core URLs open in the top window to escape frames.
          if (ReceiptTag.urlIsCore(crumb.getHref()))
          {
            crumb.setTarget("_top");
          }
        }

        BreadcrumbBarRenderer renderer = new BreadcrumbBarRenderer(pageContext, new ArrayList(_breadcrumbs), null, null, _environment, _handle);
        renderer.render( out );

        out.write("<div class=\"locationPane\">");
        // These two divs are opened but not closed here; the page must close them.
        out.write("<div id=\"contentPane\" class=\"contcollapsed\">");
      }
    }
    catch (Exception e)
    {
      LogServiceFactory.getInstance().logError("Exception: ", e);

      throw new JspTagException("Exception in BreadcrumbBarTag: " + e);
    }
    finally
    {
      reset();
    }

    return EVAL_PAGE;
  }

  /**
   * Returns the content view url for the given content.
   *
   * @return The content view url for this content.
   */
  private String getContentUrl( Content content, boolean renderEditable, boolean renderQuick )
  {
    StringBuilder url = new StringBuilder();

    // System admin always uses the control panel view URL even when not editing.
    if ( renderEditable || _environment.equals(SYS_ADMIN) )
    {
      url.append(_chWrapper.getCpViewUrl(content));
    }
    else
    {
      url.append(_chWrapper.getViewUrl(content));
    }

    // A tab_id takes priority: no mode parameter is added, and area is appended only when it is
    // present.
    if ( StringUtil.notEmpty( _strTabId ) )
    {
      url.append("&tab_id=" + _strTabId);
      if ( _strArea != null )
      {
        url.append("&area=" + _strArea);
      }
    }
    else if ( canRenderQuickEdit( content ) && renderQuick )
    {
      url.append( QUICK_PARAM_STUB ).append( QUICK_MODE );
    }
    else if ( !renderEditable && !renderQuick )
    {
      url.append( QUICK_PARAM_STUB ).append( DISPLAY_MODE );
    }

    return url.toString();
  }

  /**
   * Returns true if the user can render the quick edit view.  Can render the quick edit view if:
   * <ul>
   *  <li>This is a content page and no tab_id was passed in</li>
   *  <li>The user may modify course content and the content is an Aggregate, and:</li>
   *  <li>The user is currently in quick edit mode, or</li>
   *  <li>The user is not in control panel</li>
   * </ul>
   *
   * @return True if the quick edit view can be rendered.
   */
  private boolean canRenderQuickEdit(Content content)
  {
    return _isContent &&
           StringUtil.isEmpty( _strTabId ) &&
           userHasContentModify() &&
           content instanceof Aggregate &&
           (_quickMode || !_environment.equals( CTRL_PANEL ) );
  }

  /**
   * method checks the current context and returns whether the user is entitled to modify course content or not
   * @return true if the user may modify course content
   */
  private boolean userHasContentModify()
  {
      return CourseEntitlement.MODIFY_COURSE_CONTENT.isEntitled();
  }

  /**
   * @param hReqParams the request parameter map
   * @param key the parameter name
   * @return the first value of the parameter, or null
   */
  private String getParameterFromHttpUtilsMap( Map<String, String[]> hReqParams, String key) {
    // The map holds String arrays as the servlet API returns; only the first value is used.
    String[] values = hReqParams.get( key );
    if ((values != null) && (values.length > 0)) {
      return values[0];
    }
    return null;
    }
}
