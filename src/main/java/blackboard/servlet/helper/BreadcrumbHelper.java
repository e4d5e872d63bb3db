package blackboard.servlet.helper;

import blackboard.data.content.Aggregate;
import blackboard.data.content.Content;
import blackboard.data.content.ContentHandlerWrapper;
import blackboard.data.content.Lesson;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.data.navigation.Tab;
import blackboard.data.navigation.TabControl;
import blackboard.persist.Id;
import blackboard.persist.content.ContentDbLoader;
import blackboard.persist.user.impl.ObserverUtil;
import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.navigation.tab.TabManagerFactory;
import blackboard.platform.plugin.PlugInUtil;
import blackboard.platform.session.BbSession;
import blackboard.platform.session.BbSessionManagerServiceFactory;
import blackboard.servlet.data.Breadcrumb;
import blackboard.util.EditModeUtil;
import blackboard.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper class responsible for generating the list of breadcrumbs, each described by
 * {@link blackboard.servlet.data.Breadcrumb}
 */
public class BreadcrumbHelper
{
     /**
      * Used by {@link #_environment}
      */
     public static final String PORTAL = "portal";

     /**
      * Used by {@link #_environment}
      */
     public static final String COURSE = "course";

     /**
      * Used by {@link #_environment}
      */
     public static final String QUICKEDIT = "quick";

     /**
      * Used by {@link #_environment}
      */
     public static final String CTRL_PANEL = "ctrl_panel";

     /**
      * Used by {@link #_environment}
      */
     public static final String SYS_ADMIN = "sys_admin";

     /**
      * Used by {@link #_environment}
      */
     private static final String DEFAULT = COURSE;

     /**
      * Used by {@link #_isQuickMode}
      */
     public static final String QUICK_MODE = "quick";
     /**
      * Used by {@link #_isQuickMode}
      */
     public static final String DISPLAY_MODE = "reset";
     /**
      * Used by {@link #_isQuickMode}
      */
     private static final String QUICK_PARAM = "mode";
     /**
      * Used by {@link #_isQuickMode}
      */
     private static final String QUICK_PARAM_STUB = "&" + QUICK_PARAM + "=";
     /**
      * Used by {@link #_isQuickMode}
      */
     private static final String SESSION_KEY = "content.edit.mode";

     private final NavigationItemControl _navItem;
     private String _environment;
     private final String _target;
     private final List<Breadcrumb> _breadcrumbs;
     private final boolean _suppressCourse;
     private final boolean _suppressContentHierarchy;
     private final BbSession _session;
     private final String _requestMode;
     private final String _serverName;
     private final String _showUrl;
     private final String _strTabId;
     private final String _strArea;
     private final Context _ctx;

    /* derived objects */
     private Course _course;

     private boolean _isQuickMode;
     private boolean _isEditMode;
     /** true when the navigation item is a content list view */
     private final boolean _isListContentView;
     private boolean _skipLastContentCrumb;

    /**
     * @param navItem the navigation item
     * @param environment 'course' unless otherwise directed
     * @param target The place the content's url should be directed to (null for self)
     * @param breadcrumbs passed in breadcrumbs -- used instead of generated breadcrumbs when not null
     * @param suppressCourse whether the course breadcrumb is suppressed
     * @param suppressContentHierarchy whether the Content area breadcrumbs are suppressed
     * @param request the current request
     */
    public BreadcrumbHelper(NavigationItemControl navItem, String environment, String target,
                            List<Breadcrumb> breadcrumbs, boolean suppressCourse,
                            boolean suppressContentHierarchy, HttpServletRequest request) {
        this(navItem, environment, target, breadcrumbs, suppressCourse,
             suppressContentHierarchy, false, request);
    }

    /**
     * @param navItem the navigation item
     * @param environment 'course' unless otherwise directed
     * @param target The place the content's url should be directed to (null for self)
     * @param breadcrumbs passed in breadcrumbs -- used instead of generated breadcrumbs when not null
     * @param suppressCourse whether the course breadcrumb is suppressed
     * @param suppressContentHierarchy whether the Content area breadcrumbs are suppressed
     * @param skipLastContentCrumb whether to skip the content crumb for the last content item in the
     * content crumb path
     * @param request the current request
     */
    public BreadcrumbHelper(NavigationItemControl navItem, String environment, String target,
                            List<Breadcrumb> breadcrumbs, boolean suppressCourse,
                            boolean suppressContentHierarchy, boolean skipLastContentCrumb,
                            HttpServletRequest request)
    {
        _navItem = navItem;
        _environment = environment;
        _target = target;
        _breadcrumbs = breadcrumbs;
        _suppressCourse = suppressCourse;
        _suppressContentHierarchy = suppressContentHierarchy;
        _ctx = ContextManagerFactory.getInstance().getContext();
        // Content list views are recognised by handle ("content" or "cp_content"); a null nav item
        // counts as not a list view, which keeps folders' non-folder children visible in the
        // content crumbs.
        _isListContentView = (null != navItem && ("content".equals(_navItem.getHandle()) || "cp_content".equals(_navItem.getHandle())));
        _session = BbSessionManagerServiceFactory.getInstance().getSession(request);
        // Request values are read here once, so the helper no longer depends on the request
        // afterwards; the request must not be null.
        _requestMode = request.getParameter(QUICK_PARAM);
        _strTabId = request.getParameter("tab_id");
        _strArea = request.getParameter("area");
        _serverName = request.getServerName();
        _showUrl = (String) request.getAttribute("showUrl");

        _skipLastContentCrumb = skipLastContentCrumb;
    }

    /**
     * This Constructor is used when no request is available
     * @param navItem the navigation item
     * @param environment 'course' unless otherwise directed
     * @param target The place the content's url should be directed to (null for self)
     * @param breadcrumbs passed in breadcrumbs -- used instead of generated breadcrumbs when not null
     * @param suppressCourse whether the course breadcrumb is suppressed
     * @param suppressContentHierarchy whether the Content area breadcrumbs are suppressed
     * @param session the BbSession that identifies the current user session
     * @param requestMode string to indicate mode such as 'quick'
     * @param tabId -- the portal tab#
     * @param area -- the portal area
     * @param serverName -- used when resolving the course name
     * @param showUrl -- used to decide whether the course tools area is shown
     */
    public BreadcrumbHelper(NavigationItemControl navItem, String environment, String target,
                            List<Breadcrumb> breadcrumbs, boolean suppressCourse,
                            boolean suppressContentHierarchy, BbSession session,
                            String requestMode, String tabId, String area, String serverName,
                            String showUrl)

    {
        _navItem = navItem;
        _environment = environment;
        _target = target;
        _breadcrumbs = breadcrumbs;
        _suppressCourse = suppressCourse;
        _suppressContentHierarchy = suppressContentHierarchy;
        _ctx = ContextManagerFactory.getInstance().getContext();
        _isListContentView = (null != navItem && ("content".equals(_navItem.getHandle()) || "cp_content".equals(_navItem.getHandle())));
        _session = session;
        _requestMode = requestMode;
        _strTabId = tabId;
        _strArea = area;
        // Unlike the request constructor, this one leaves _skipLastContentCrumb false, so the full
        // content path is always shown.
        _serverName =serverName;
        _showUrl = showUrl;
    }


    /**
     * Order matters: the environment must be normalised before use, and mode and course must be
     * set before crumbs are built. Passed-in breadcrumbs win over generated ones, but the mode is
     * still set (and the session key may still change) even when they are used.
     */
    public List<Breadcrumb> generateBreadcrumbs()
    {
        try {
            checkAndSetEnvironment();
            setMode();
            setCourse();
            List<Breadcrumb> result = _breadcrumbs;

            if (null == result) {
                result = getBreadcrumbs();
            }
            return result;
        }
        catch (Exception e)
       {
           // Any failure, including one already wrapped by getBreadcrumbs, is rethrown unchecked,
           // so callers get no partial list.
           throw new RuntimeException("Error generating breadcrumbs", e);
        }
    }

    /**
     * @return true for quick mode, false for normal mode
     */
    public boolean getIsQuickMode()
    {
        return _isQuickMode;
    }

    /**
     * Determine which mode should be used based on the session key, and then
     * seeing if the 'mode' request param is set. If it is set, then use the
     * request param to determine mode, and change the session key.
     */
    private void setMode()
    {
        // Failures here are only logged, so crumbs are still built with whatever mode flags were
        // set before the exception (false by default).
        try {
            // first determine the mode based off the session key
            final String sessionMode = _session.getGlobalKey(SESSION_KEY);
            if (QUICK_MODE.equals(sessionMode))
            {
                _isQuickMode = true;
            }
            // now see if there was a 'reset' to the mode
            if (StringUtil.notEmpty(_requestMode))
            {
                if (QUICK_MODE.equals(_requestMode))
                {
                    _isQuickMode = true;
                    _session.setGlobalKey(SESSION_KEY, QUICK_MODE);
                }
                else
                {
                    _isQuickMode = false;
                    _session.removeGlobalKey(SESSION_KEY);
                }
            }
            // Edit mode is read on every call, independent of quick mode, and later picks the
            // editable content URLs.
            _isEditMode = EditModeUtil.getEditMode(CourseEntitlement.CONFIGURE_COURSE_AREAS.getEntitlementUid());
        }
        catch (final Exception e)
        {
            LogServiceFactory.getInstance().logError("Exception: could not set QuickMode.", e);
        }
    }

    /**
     * Ensure the environment settings are set correctly
     */
    private void checkAndSetEnvironment()
    {
        // Null or empty falls back to "course". An unknown value becomes "" rather than the
        // default, so it matches none of the environment checks below and behaves as a course
        // environment.
        if (StringUtil.isEmpty(_environment))
        {
            _environment = DEFAULT;
        }
        else if (!_environment.equalsIgnoreCase(PORTAL) && !_environment.equalsIgnoreCase(COURSE)
                 && !_environment.equalsIgnoreCase(QUICKEDIT)
                 && !_environment.equalsIgnoreCase(CTRL_PANEL)
                 && !_environment.equalsIgnoreCase(SYS_ADMIN))
        {
            _environment = "";
        }
    }

    private void setCourse()
    {
        _course = _ctx.getCourse();
    }

    /**
     * Generates the portal tab, course, navigation and content breadcrumbs.
     */
    private List<Breadcrumb> getBreadcrumbs()
    {
        try
        {
            final List<Breadcrumb> result = new ArrayList<Breadcrumb>();

            // A tab crumb is added only in the portal environment and only when a tab_id was
            // supplied; the tab id must be a valid Id string or loading throws.
            if (_environment.equalsIgnoreCase(PORTAL) && null != _strTabId)
            {
                final Id tabId = Id.generateId(Tab.DATA_TYPE, _strTabId);
                final Tab tab = TabManagerFactory.getInstance().loadById(tabId);
                final TabControl tabControl = TabControl.createInstance(tab);

                final Breadcrumb b = new Breadcrumb();
                b.setContent(tabControl.getLabel());
                b.setHref(embedUrlParameters(tab.getNavigationItemHandle(), tabControl.getUrl()));
                if (_target != null)
                {
                    b.setTarget(_target);
                }
                result.add(b);
            }

            boolean addCourseTop = false;
            // The course crumb is left out of the system admin and portal environments and when
            // suppressed; addCourseTop then stops the "course_top" ancestor from being listed a
            // second time.
            if (null != _course && !_environment.equalsIgnoreCase(SYS_ADMIN)
                    && !_environment.equalsIgnoreCase(PORTAL)
                    && !_suppressCourse)
            {
                final NavigationItemControl tempNic = NavigationItemControl.createInstance("course_top", _strTabId);
                CourseMembership membership = _ctx.getCourseMembership();
                // Users with no membership of their own, such as observers, fall back to the
                // membership of the user they observe, so the branded course name can still be
                // resolved.
                if (null == membership)
                {
                    membership = ObserverUtil.loadObservedUserMembershipInContext();
                }
                String crumbContent = BrandingUtil.getCourseOrgNameByBrandingCourseNameType(_ctx.getUserId(), _course.getId(), _serverName,membership);
                Breadcrumb b = new Breadcrumb();
                b.setContent(crumbContent);
                b.setHref(embedUrlParameters(tempNic.getHandle(), tempNic.getUrl()));
                if (_target != null)
                {
                    b.setTarget(_target);
                }
                result.add(b);
                addCourseTop = true;
            }
            if (null != _navItem)
            {
                List<NavigationItemControl> ancestors = _navItem.loadAncestors();
                for (NavigationItemControl nic : ancestors)
                {
                    // Hidden ancestors: the control panel while in quick mode, course_top when
                    // already added above, and the content list handles, which the content crumbs
                    // below replace.
                    if ((_isQuickMode && ("control_panel".equals(nic.getHandle())))
                        || (addCourseTop && ("course_top".equals(nic.getHandle())))
                        || ("content".equals(nic.getHandle()))
                        || ("cp_content".equals(nic.getHandle())))
                    {
                        continue;
                    }

                    boolean excludeTools = false;
                    // The course tools area is listed only when the showUrl attribute contains
                    // "showHideTool"; otherwise, including when it is null, it is skipped.
                    if ("course_tools_area".equals(nic.getHandle()))
                    {
                       if (_showUrl != null && _showUrl.contains("showHideTool"))
                       {
                            excludeTools = false;
                       }
                       else
                       {
                            excludeTools = true;
                       }
                    }
                    if (excludeTools)
                    {
                        continue;
                    }

                    final String nicLabel = nic.getLabel();
                    final String nicUrl = nic.getUrl();
                    final boolean nicEntitled = nic.getUserHasAccess();

                    Breadcrumb b = new Breadcrumb();
                    b.setContent(nicLabel);
                    // Items the user cannot access still get a crumb with a label but no link.
                    if (nicEntitled)
                    {
                        b.setHref(embedUrlParameters(nic.getHandle(), nicUrl));
                    }
                    if (_target != null)
                    {
                        b.setTarget(_target);
                    }
                    result.add(b);
                }
            }

            // Content crumbs always come last, after the tab, course and navigation crumbs.
            result.addAll(getContentCrumbs());
            return result;
        }
        catch (Exception e)
        {
            LogServiceFactory.getInstance().logError("Error generating breadcrumbs", e);
            throw new RuntimeException("Error generating breadcrumbs", e);
        }
    }

    /**
     *
     * @param aHandle holds the nav item handle
     * @param url holds the nav item url
     * @return the url with any parameters stored in the context for the handle appended
    */
    private String embedUrlParameters(final String aHandle, final String url)
    {
        String queryAddition = "";
        // Extra query text is read from the context attribute "<handle>.url" and appended
        // verbatim, so it must already begin with its own separator, for example "&x=1".
        final String queryExtension = (String) _ctx.getAttribute(aHandle + ".url"); // Check for parameters
        if (StringUtil.notEmpty(queryExtension))
        {
            queryAddition = queryExtension; // don't set parameters if none exist!
        }
        return url + queryAddition;
    }

    /**
     * Loads the content path and returns the list of breadcrumbs generated from it.
     *
     * The breadcrumbs generated are only meant to reveal the
     * hierarchy that is above the present content item. So here is the general flow:
     * 1/ Get the content path of the context's content Id (only if the Id is valid)
     * 2/ For every Content Item on this list, build a breadcrumb
     * 3/ Return the list to the caller, who appends it to its breadcrumbs.
     */
    private List<Breadcrumb> getContentCrumbs() throws Exception
    {
        final List<Breadcrumb> result = new ArrayList<Breadcrumb>();
        if (_suppressContentHierarchy)
        {
            return result;
        }
        Id contentId = _ctx.getContentId();
        List<Content> contentList = null;

        if (Id.isValid(contentId))
        {
            contentList = getContentPath(contentId);
            if (contentList != null)
            {
                int listSize = contentList.size();
                // When the last item is skipped, a single-item path gives listSize 0 and no
                // content crumbs at all.
                if(_skipLastContentCrumb)
                {
                    listSize--;
                }
                //Are we inside a Lesson?
                boolean insideLesson = false;
                for (int i = 0; i < listSize; i++)
                {
                    Content theContent = contentList.get(i);
                    if (null != theContent)
                    {
                        // In a content list view only folders get crumbs; non-folder items are
                        // dropped.
                        final boolean isFolderView = !theContent.getIsFolder() && _isListContentView;
                        if (!isFolderView)
                        {
                            // On a portal-hosted request (tab_id present) the first path item, the
                            // root area, is left out.
                            if (StringUtil.isEmpty(_strTabId) || i != 0)
                            {
                                String url = getContentUrl(theContent, _isEditMode, _isQuickMode);

                                // if parent is a lesson, then breadcrumbs links to the first item within lesson
                                if (((theContent instanceof Lesson) || (insideLesson && theContent.getIsFolder())) && (i+1 < listSize))
                                {
                                    insideLesson = true;

                                    Content childContent = contentList.get(i+1);
                                    if (null != childContent)
                                    {
                                        url = StringUtil.replace(url, "content_id=" + theContent.getId().toExternalString(),
                                                                 "content_id=" + childContent.getId().toExternalString());
                                    }
                                }
                                Breadcrumb b = new Breadcrumb();
                                b.setContent(theContent.getTitle());
                                b.setHref(url);
                                if (_target != null)
                                {
                                    b.setTarget(_target);
                                }
                                result.add(b);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Find the content path for the given Id. First seek the path cached in the
     * context -- if not found, load and cache it therein.
     */
    private List<Content> getContentPath(Id contentId) throws Exception
    {
        // The path is cached in the context under a fixed key regardless of contentId, so whatever
        // path was cached first is reused for the rest of that context.
        List<Content> contentList = (List<Content>) _ctx.getAttribute("content.context.path.key");
        if (contentList == null)
        {
            contentList = ContentDbLoader.Default.getInstance().loadContentPath(contentId);
            _ctx.setAttribute("content.context.path.key", contentList);
        }
        return contentList;
    }

    /**
     * @param content the Content Item
     * @param renderEditable the request for whether the content should be rendered editable
     * @param renderQuick the request for whether quick mode should be supported for the content
     * @return string containing the content URL for the Breadcrumb
     */
    private String getContentUrl(Content content, boolean renderEditable, boolean renderQuick)
    {
        StringBuilder url = new StringBuilder();
        ContentHandlerWrapper chw = ContentHandlerWrapper.getInstance(_course, _ctx.getGroup());
        // The system admin environment always gets editable URLs. When the handler gives no URL,
        // the plug-in return URL built from the content and course ids is used instead, which
        // requires a course in context.
        if (renderEditable || _environment.equals("sys_admin"))
        {
            String editUrl = chw.getCpViewUrl(content);
            if (StringUtil.notEmpty(editUrl))
            {
            	url.append(editUrl);
            }
            else
            {
                url.append(PlugInUtil.getEditableContentReturnURL(content.getId(), _course.getId()));
            }
        }
        else
        {
            String viewUrl = chw.getViewUrl(content);
            if (StringUtil.notEmpty(viewUrl))
            {
                url.append(viewUrl);
            }
            else
            {
                url.append(PlugInUtil.getDisplayContentReturnURL(content.getId(), _course.getId()));
            }
        }

        // Only one suffix is ever added: portal parameters take priority, then quick mode, then
        // the "reset" flag for plain display. Edit URLs outside quick mode get no mode parameter.
        if (StringUtil.notEmpty(_strTabId)) // if this is a portal-hosted request
        {
            url.append("&tab_id=" + encodeParameterValue(_strTabId)); // id of hosting tab
            if (_strArea != null)
            {
                url.append("&area=" + encodeParameterValue(_strArea));
            }
        }
        else if (shouldRenderQuickEdit(content) && renderQuick)
        {
            url.append(QUICK_PARAM_STUB).append(QUICK_MODE);
        }
        else if (!renderEditable && !renderQuick) // only append non-edit flag if not previously in edit mode!
        {
            // reset back to the non-quick mode and later checks will determine
            // which mode should actually be used.
            url.append(QUICK_PARAM_STUB).append(DISPLAY_MODE);
        }
        return url.toString();
    }

    /**
     * Determine whether a breadcrumb should exhibit the Quick Edit behavior.
     * A few conditionals determine whether a breadcrumb for a particular content
     * item should exhibit quick edit behavior:
     * 1/ No portal tab id is present
     * 2/ The user has permissions to modify course content
     * 3/ The content item is an Aggregate
     * 4/ Quick mode is active, or the environment is not the control panel
     * @param content the content to test whether it should render in the quick edit way.
     * @return true for quick edit
     */
    public boolean shouldRenderQuickEdit(Content content)
    {
       // Only Aggregate content qualifies, and never on portal-hosted requests. In the control
       // panel, quick mode must also be on.
       return (content != null && StringUtil.isEmpty(_strTabId) && userHasContentModify()
                && content instanceof Aggregate && (_isQuickMode || !_environment.equals(CTRL_PANEL)));
    }

    private boolean userHasContentModify()
    {
        return CourseEntitlement.MODIFY_COURSE_CONTENT.isEntitled();
    }

    private static String encodeParameterValue(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Everything except system admin and portal counts as a course environment, including null and
     * unknown values.
     */
    public static Boolean isCourseEnvironment(String anEnvironment)
    {
        return (!SYS_ADMIN.equalsIgnoreCase(anEnvironment) && !PORTAL.equalsIgnoreCase(anEnvironment));
    }
}
