/*
 * Renders the breadcrumb bar at the top of the content pane by filling the "page/breadcrumbBar.vm"
 * template with the breadcrumb list, optional toggle HTML and display flags. The constructor
 * stores the options and removes the link from the last breadcrumb. render then, in order,
 * optionally logs the trail together with the JSP that called it, and in
 * setRootBreadcrumbContextMenuHtml attaches the cross-course menu to the root breadcrumb and
 * inserts an availability notice after it. Next it queues scripts and on-load snippets with the
 * thread's JspResourceIncludeUtil and finally evaluates the template. The breadcrumb list is the
 * caller's own object and is changed in place by both the constructor and render.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.data.course.Course;
import blackboard.data.course.CourseCourse;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseCourseDbLoader;
import blackboard.persist.course.CourseDbLoader;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.log.Log;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.queue.QueuedTaskManager;
import blackboard.platform.queue.data.QueueTask;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.ultra.UltraUiManager;
import blackboard.servlet.data.Breadcrumb;
import blackboard.servlet.helper.BreadcrumbHelper;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderinghook.RenderingHookKey;
import blackboard.servlet.renderinghook.RenderingHookUtil;
import blackboard.servlet.util.UserPageInstructionsSettingUtil;
import blackboard.util.CrossCourseNavHelper;
import blackboard.util.ExceptionUtil;
import blackboard.util.TextFormat;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * BreadcrumbBarRenderer renders breadcrumbs as a navigation aid on the top of the content pane. It also renders html
 * for, switch view and help.
 */
public class BreadcrumbBarRenderer extends BaseRenderer
{
  /**
   * The caller's list, kept by reference and changed in place: the constructor clears the last
   * href, and render may set context-menu HTML on element 0 and insert a notice at index 1, so the
   * list must accept add when a notice applies.
   */
  private final List<Breadcrumb>                   _breadcrumbs;
  /**
   * Optional; when null, render gives the template no viewToggleHtml parameter.
   */
  private ViewToggleRenderer               _viewToggleRenderer;
  private CourseThemeSwitchRenderer        _courseThemeSwitchRenderer;
  private LockUnlockToggleRenderer         _lockUnlockToggleRenderer;
  /**
   * Passed to the template as includeCourseMenu only when true.
   */
  private boolean                          _includeCourseMenuIcon = false;
  /**
   * render checks it with BreadcrumbHelper.isCourseEnvironment to decide whether the course
   * breadcrumb rendering hook is added.
   */
  private final String                             _environment;
  private final PageContext                        _pageContext;
  /**
   * render forces this to false when the user has page instructions turned off, before it is
   * passed to PageHelpToggler.
   */
  private boolean                          _assumeThereIsHelp = false;
  private String                           _idSuffix = "";
  private final String                     _subCssClass;
  private final boolean                            _showRoot;
  private boolean                          _showPrint;
  private String                           _navItem;
  /**
   * Also true whenever the Ultra UI is enabled, whatever the caller passed.
   */
  private boolean                          _skipCrossCourseMenu;

  // entitlement needed to follow course package imports
  public static final String COURSE_ACTIONS_IMPORT_PKG = "course.actions-import-package.EXECUTE";
  /**
   * Name of a request attribute whose String value, if present, is prepended to the DWR facade
   * script path in render.
   */
  public static final String SERVLET_CONTEXT_PATH_OVERRIDE = "servlet_context_path_override";
  
  /**
   * Constructor without a lock/unlock toggle.
   * 
   * @param pageContext the current page context
   * @param breadcrumbs List of breadcrumbs. Pass an empty list if there are no breadcrumbs
   * @param viewToggleRenderer If there is no edit mode then pass NULL
   * @param environment the environment the breadcrumbs are shown in
   * @param navItem the right-most navigation item
   */
  public BreadcrumbBarRenderer(PageContext pageContext, List<Breadcrumb> breadcrumbs,
      ViewToggleRenderer viewToggleRenderer, String environment, String navItem)
  {
    // Delegates with no lock toggle, no course menu icon, no help icon, root shown, empty id
    // suffix, null CSS subclass, no print buttons and the cross-course menu not skipped.
    this(pageContext, breadcrumbs, viewToggleRenderer, null, false, environment, false, true, "", null, false, navItem, false);
  }

  /**
   * Constructor that takes in the toggle used to render the lock unlock option
   */
  public BreadcrumbBarRenderer(PageContext pageContext, List<Breadcrumb> breadcrumbs,
      ViewToggleRenderer viewToggleRenderer, LockUnlockToggleRenderer lockUnlockToggleRenderer, String environment,
      String navItem)
  {
    // Same defaults as the constructor above, but keeps the given lock/unlock toggle.
    this(pageContext, breadcrumbs, viewToggleRenderer, lockUnlockToggleRenderer, false, environment, false, true, "", null, false, navItem, false);
  }

  /**
   * Single point of entry for this class
   *
   * @param pageContext the current page context
   * @param breadcrumbs List of breadcrumbs. Pass an empty list if there are no breadcrumbs
   * @param viewToggleRenderer If there is no edit mode then pass NULL
   * @param includeCourseMenuIcon
   * @param assumeHelpPresent Should the page be written with a help icon
   * @param showRoot Should we show the root breadcrumb (channelBreadcrumb)
   * @param idSuffix the suffix of the base ID for breadcrumb nodes (.navWrap)
   * @param subCssClass - css subClass initialized since css has inconsistent classes
   * @param showPrint whether print buttons should be visible
   * @param navItem
   * @param skipCrossCourseMenu - whether the cross course menu should be hidden
   */
  public BreadcrumbBarRenderer(PageContext pageContext, List<Breadcrumb> breadcrumbs,
      ViewToggleRenderer viewToggleRenderer, boolean includeCourseMenuIcon, String environment,
      boolean assumeHelpPresent, boolean showRoot, String idSuffix, String subCssClass, boolean showPrint, String navItem, boolean skipCrossCourseMenu)
  {
    _pageContext = pageContext;
    _viewToggleRenderer = viewToggleRenderer;
    _breadcrumbs = breadcrumbs;
    _environment = environment;
    _includeCourseMenuIcon = includeCourseMenuIcon;

    // take out the href on the last breadcrumb, we don't want last breadcrumb to be hyperlinked
    if(_breadcrumbs.size() > 1)
    {
      // Runs only when there are two or more breadcrumbs, so a lone root keeps its link; the list
      // must not be null because size() is called on it.
      _breadcrumbs.get(_breadcrumbs.size() - 1).setHref(null);
    }

    _assumeThereIsHelp = assumeHelpPresent;
    _idSuffix = idSuffix;
    _subCssClass = subCssClass;
    _showRoot = showRoot;
    _showPrint = showPrint;
    _navItem = navItem;
    // An enabled Ultra UI overrides the caller's choice and always suppresses the cross-course
    // menu.
    _skipCrossCourseMenu = skipCrossCourseMenu || UltraUiManager.Factory.getInstance().isUltraUiEnabled();
  }

  /**
   * Constructor added to set the lockUnlockToggleRenderer in addition to the overloaded constructor {@link
   * BreadcrumbBarRenderer#BreadcrumbBarRenderer(PageContext, List, ViewToggleRenderer, boolean, String, boolean, boolean, String, String, boolean, String, boolean)}
   *
   * @param pageContext
   * @param breadcrumbs
   * @param viewToggleRenderer
   * @param lockUnlockToggleRenderer - the toggle used to render the lock unlock option
   * @param includeCourseMenuIcon
   * @param environment
   * @param assumeHelpPresent
   * @param showRoot
   * @param idSuffix
   * @param subCssClass
   * @param showPrint
   * @param navItem
   * @param skipCrossCourseMenu
   */
  public BreadcrumbBarRenderer(PageContext pageContext, List<Breadcrumb> breadcrumbs,
      ViewToggleRenderer viewToggleRenderer, LockUnlockToggleRenderer lockUnlockToggleRenderer,
      boolean includeCourseMenuIcon, String environment,
      boolean assumeHelpPresent, boolean showRoot, String idSuffix, String subCssClass, boolean showPrint, String navItem, boolean skipCrossCourseMenu)
  {
    // The chained constructor sets every field except the lock toggle, which is assigned after it
    // returns.
    this(pageContext, breadcrumbs, viewToggleRenderer, includeCourseMenuIcon, environment,
        assumeHelpPresent, showRoot, idSuffix, subCssClass, showPrint, navItem, skipCrossCourseMenu);

    _lockUnlockToggleRenderer = lockUnlockToggleRenderer;
  }

  public void setViewToggleRenderer(ViewToggleRenderer viewToggleRenderer)
  {
    _viewToggleRenderer = viewToggleRenderer;
  }

  public ViewToggleRenderer getViewToggleRenderer()
  {
    return _viewToggleRenderer;
  }

  public void setLockUnlockToggleRenderer(LockUnlockToggleRenderer lockUnlockToggleRenderer)
  {
    _lockUnlockToggleRenderer = lockUnlockToggleRenderer;
  }

  public LockUnlockToggleRenderer getLockUnlockToggleRenderer()
  {
    return _lockUnlockToggleRenderer;
  }

  public String getEnvironment()
  {
    return _environment;
  }

  /**
   * use by breadcrumbs.js to make context menu for cross course/organization navigation
   */
  private void setRootBreadcrumbContextMenuHtml()
  {
    Context ctx = ContextManagerFactory.getInstance().getContext();

    // If the context doesn't have a course object or is invalid, we should avoid doing this lookup
    if(!ctx.hasCourseContext() || _breadcrumbs == null || _breadcrumbs.isEmpty() || _skipCrossCourseMenu)
      return;

    // Reached only with a course context, a non-empty list and the menu not skipped; otherwise no
    // menu and no notices are added.
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("course");
    Course course = ctx.getCourse();
    // Organizations and courses use different title keys for the menu link.
    String menuLinkTitle = course.isOrganization() ? bundle.getString("cross.org.nav.title") :
      bundle.getString("cross.course.nav.title");
    // breadcrumbs.js fetches the menu HTML from this URL; the course id is passed in its external
    // string form.
    String menuGeneratorURL = "/webapps/blackboard/execute/getCrossCourseMenuHTML?course_id=" +
      course.getId().toExternalString();
    ContextMenuRenderer contextMenuRenderer = ContextMenuRendererFactory.getContextMenuRenderer(
        ContextMenuRendererFactory.Type.DEFAULT_CONTEXT_MENU, null, menuLinkTitle, 
        menuGeneratorURL, null, null, null, false);
    StringWriter sw = new StringWriter();
    contextMenuRenderer.render(sw);
    // The rendered context menu is attached to the root breadcrumb at index 0.
    _breadcrumbs.get(0).setContextMenuHtml(sw.toString());

    // An unavailable course always gets a notice crumb; date-range checks below apply only to
    // available courses.
    if (!course.getIsAvailable())
    {
      Breadcrumb bc = new Breadcrumb();
      if (course.isChild())
      {
        // Defaults let the message still be built if loading the parent fails: the link uses an
        // unset id, the title is empty and the error is logged.
        Id parentId = Id.UNSET_ID;
        String parentTitle = "";
        try
        {
          CourseCourse ccParent = CourseCourseDbLoader.Default.getInstance().loadParent(course.getId());
          parentId = ccParent.getParentCourseId();
          Course parent = CourseDbLoader.Default.getInstance().loadById(parentId);
          parentTitle = parent.getTitle();
          // The title is escaped because it is placed into the HTML of the locked-child message.
          parentTitle = TextFormat.escape(parentTitle);
        }
        catch (PersistenceException e)
        {
          LogServiceFactory.getInstance().logError("Failed to load parent for " + course.getId(), e);
        }
        String url = CrossCourseNavHelper.getCourseHomepageUrl(parentId);
        String childCourseMsg = bundle.getString("child.course.locked", new String[] { url, parentTitle });
        bc.setContent(childCourseMsg);

        // The child message is also shown as an inline warning on page load; JsResource.encode
        // keeps it valid inside the single-quoted JS string.
        JspResourceIncludeUtil.getThreadInstance().addOnLoadJsSnippet("new page.NestedInlineConfirmation('warning', '"
          + JsResource.encode(childCourseMsg) + "', false, $('contentPanel') || $('portalPane'), false, '', false, "
          + "false, 0, false, 0, true );");
      }
      else
      {
        bc.setContent(bundle.getString("course.unavailable.notice"));
      }

      // Inserted at index 1 so the notice sits right after the root crumb and the remaining crumbs
      // shift right.
      _breadcrumbs.add(1, bc);
    }
    else if (CourseEntitlement.VIEW_UNAVAILABLE_COURSE.isEntitled() && course.getDurationType().equals(Course.Duration.DATE_RANGE))
    {
      // For available date-range courses seen by users entitled to view unavailable courses: a
      // start after now gives the future notice, otherwise an end before now gives the past
      // notice. Example: a start date of tomorrow yields the future notice with that date
      // formatted in the user's locale.
      Calendar now = Calendar.getInstance();
      Calendar start = course.getStartDate();
      Breadcrumb bc = null;
      if (start != null && start.after(now))
      {
        bc = new Breadcrumb();
        bc.setContent(bundle.getString("course.unavailable.notice.future", LocaleManagerFactory.getInstance().getLocale().formatDate(
                start.getTime())));
      }
      else
      {
        Calendar end = course.getEndDate();
        // Calendar.after returns false for a null argument, so a course with no end date gets no
        // past notice.
        if (now.after(end))
        {
          bc = new Breadcrumb();
          bc.setContent(bundle.getString("course.unavailable.notice.past", LocaleManagerFactory.getInstance().getLocale()
              .formatDate(end.getTime())));
        }
      }
      // No notice is added while now lies within the start and end dates.
      if(bc != null) {
        _breadcrumbs.add(1, bc);
      }
    }

    // An import task id on the course means a package import was recorded; its status decides the
    // background-job warning.
    if (Id.isValid(course.getImportTaskId()))
    {
      String backgroundJobMsg = null;
      String importTaskId = course.getImportTaskId().toExternalString();
      boolean reloadProgress = false;
      boolean canCloseReceipt = false;

      try
      {
        QueueTask task = QueuedTaskManager.getLatestTaskByCourse(course);
        QueueTask.Status taskStatus = (task == null ? null : task.getStatus());
        // A message is built only when a latest task exists and either it is not yet complete or
        // the user holds the import entitlement, so unentitled users stop seeing it once the
        // import finishes.
        if( null != taskStatus &&
            (taskStatus != QueueTask.Status.COMPLETE && taskStatus != QueueTask.Status.COMPLETE_ERRORS
                || SecurityUtil.userHasEntitlement(COURSE_ACTIONS_IMPORT_PKG)) )
        {
          if (SecurityUtil.userHasEntitlement("course.actions-import-package.EXECUTE"))
          {
            // The receipt can be closed only after the task has finished, with or without errors.
            canCloseReceipt = QueueTask.Status.COMPLETE.equals(taskStatus) || QueueTask.Status.COMPLETE_ERRORS.equals(taskStatus);

            String taskTitle = task.getTitle();
            // The span id is the target that the rewriteTaskStatusUntilDone snippet below updates.
            String statusText = "<span id=\"import_progress\">" + task.getDisplayableStatus() + "</span>";
            NavigationItemControl nic = NavigationItemControl.createInstance("cp_package_import_log_files");
            backgroundJobMsg = bundle.getString("course.import.inprogess", new String[] { taskTitle, statusText,
              "<a href=\"" + nic.getUrl() + "\" class='areceipt'>", "</a>" });
            reloadProgress = true;
          }
          else
          {
            // Users without the import entitlement get a generic message; the service level key
            // ends in C for organizations and F for courses.
            backgroundJobMsg = bundle.getString("course.import.inprogress.student", bundle.getString("service.level."
              + (course.isOrganization() ? "C" : "F")));
          }
        }
      }
      catch (Exception e)
      {
        // Any failure in the status check is logged; entitled users then see a message naming the
        // task id, others the generic in-progress text.
        LogServiceFactory.getInstance().logError("Failed to check and clear import task id " + course.getId(), e);
        if (SecurityUtil.userHasEntitlement(COURSE_ACTIONS_IMPORT_PKG))
        {
          backgroundJobMsg = bundle.getString("course.import.unclear", importTaskId);
        }
        else
        {
          backgroundJobMsg = bundle.getString("course.import.inprogress.student", bundle.getString("service.level."
            + (course.isOrganization() ? "C" : "F")));
        }
      }

      // Stays null when there is no task, or when the task is complete and the user lacks the
      // entitlement; then no warning is shown.
      if (backgroundJobMsg != null)
      {
        JspResourceIncludeUtil.getThreadInstance().addJsFile("/javascript/cookie.js");
        // The close argument is either a JS call that clears the course's task id or the literal
        // false.
        String canCloseParam = canCloseReceipt ? "'page.cleanTaskId(\"COURSE_ID\")'"
            .replace("COURSE_ID", course.getId().toExternalString()) : "false";
        JspResourceIncludeUtil.getThreadInstance().addOnLoadJsSnippet(
            "new page.NestedInlineConfirmation('warning', '" + JsResource.encode(backgroundJobMsg) + "', false, "
              + "$('contentPanel') || $('portalPane'), " + canCloseParam + ", '', false, false, 0, false, 0, true );");

        // Set only on the entitled path, so polling of the import status runs only for those
        // users.
        if (reloadProgress)
        {
          JspResourceIncludeUtil.getThreadInstance().addOnLoadJsSnippet(
            "page.rewriteTaskStatusUntilDone('import_progress', '" + importTaskId + "', '"
              + course.getId().toExternalString() + "');");
        }
      }
    }
  }

  @Override
  public void render(final Writer w) throws IOException
  {
    // Logging runs as a privileged action, and any exception it throws is logged so it never stops
    // rendering.
    AccessController.doPrivileged(new PrivilegedAction<Object>()
    {
      @Override
      public Object run()
      {
        try
        {
          logBreadcrumbForJsp();
        }
        catch(Exception e)
        {
          LogServiceFactory.getInstance().logError("Error logging JSP", e);
        }
        return null;
      }
    });

    // Attach the cross course menu to the root breadcrumb and add availability and import notices.
    setRootBreadcrumbContextMenuHtml();


    // add js and css files and js calls
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // When the include utility is disabled, no scripts or snippets are queued, but the template is
    // still rendered.
    if (resourceIncludeUtil.isEnabled())
    {
      BbResourceBundle tagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
      boolean showInstructions = UserPageInstructionsSettingUtil.getShowPageInstructions();
      String showHelpText = JsResource.encode(tagsBundle.getString("viewtoggle.editmode.showHelp"));
      String hideHelpText = JsResource.encode(tagsBundle.getString("viewtoggle.editmode.hideHelp"));

      if (!showInstructions)
      {
        // Hidden page instructions suppress the help icon even when the caller asked for it.
        _assumeThereIsHelp = false;
      }
      // A request attribute may override the base URL used for the DWR call.
      String prefix = (String) _pageContext.getRequest().getAttribute(SERVLET_CONTEXT_PATH_OVERRIDE);
      // Without the override attribute the DWR facade path is used as is, with no prefix.
      if (prefix == null)
        prefix = "";

      resourceIncludeUtil.addJsFile(prefix + "dwr_open/interface/UserPageInstructionsSettingDWRFacade.js");
      resourceIncludeUtil.addJsFile("/javascript/dwr/engine.js");

      // The booleans are concatenated as JS literals true/false; the two labels are JS-encoded for
      // the single quotes.
      resourceIncludeUtil.addOnLoadJsSnippet("new page.PageHelpToggler(" + showInstructions + ", '" + showHelpText
          + "', '" + hideHelpText + "', " + _assumeThereIsHelp + " );");

      resourceIncludeUtil.addJsFile("/javascript/ngui/breadcrumbs.js");
      // Exposes the right-most navigation item to breadcrumbs.js.
      resourceIncludeUtil.addOnLoadJsSnippet("breadcrumbs.rightMostNavItem = '" + _navItem + "';");

      if (_breadcrumbs.size() > 1)
      {
        // Takes the second-to-last crumb, whose link survives; with three crumbs this is index 1.
        Breadcrumb parentBreadcrumb = _breadcrumbs.get(_breadcrumbs.size() - 2);
        resourceIncludeUtil.addOnLoadJsSnippet("breadcrumbs.rightMostParentURL = '" + parentBreadcrumb.getHref() + "';");
      }
    }

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/breadcrumbBar.vm");

    // Each optional renderer adds its HTML only when set, so the template must handle absent
    // parameters.
    if(_lockUnlockToggleRenderer != null)
    {
      template.setParameter("viewLockUnlockToggleHtml", _lockUnlockToggleRenderer.render());
    }


    if (_viewToggleRenderer != null)
    {
      template.setParameter("viewToggleHtml", _viewToggleRenderer.render());
    }

    if (_courseThemeSwitchRenderer != null)
    {
      template.setParameter("themeSwitchHtml", _courseThemeSwitchRenderer.render());
      // The theme switch also needs its script and the two save-success messages sent to the
      // client bundle.
      resourceIncludeUtil.addJsFile("/javascript/ngui/courseTheme.js");
      BbResourceBundle courseBundle = BundleManagerFactory.getInstance().getBundle("course");
      resourceIncludeUtil.addJsBundleMessage(courseBundle, "cm.design.save.successful.course");
      resourceIncludeUtil.addJsBundleMessage(courseBundle, "cm.design.save.course.theme.success");
    }

    template.setParameter("viewPrintIcon", _showPrint);

    template.setParameter("breadcrumbs", _breadcrumbs);
    template.setParameter("idSuffix", _idSuffix);
    template.setParameter("subclass", _subCssClass);
    template.setParameter("showRoot", _showRoot);
	if (_includeCourseMenuIcon)
	{
	  // The parameter is set only when true, leaving it undefined otherwise.
	  template.setParameter("includeCourseMenu", _includeCourseMenuIcon);
	}
    // provide rendering hook on breadcrumb for course environment only
    Context ctx = ContextManagerFactory.getInstance().getContext();
    // The rendering hook is added only in a course environment with a course context and no
    // admin-panel override.
    if(BreadcrumbHelper.isCourseEnvironment(_environment) && ctx.hasCourseContext() && !Context.OverrideType.ADMIN_PANEL.equals(ctx.getContextOverride())) {
      template.setParameter("courseBreadcrumbControlRenderingHook", 
          RenderingHookUtil.getContent(RenderingHookKey.CourseBreadcrumbControl));
    }

    // Evaluated last, so the template sees the breadcrumbs after any notice inserted by
    // setRootBreadcrumbContextMenuHtml.
    template.evaluate(w);
  }
  
  private void logBreadcrumbForJsp()
  {
    // Only logs when enabled by the bbconfig.logging.logjspbreadcrumb property
    Boolean logJspBreadCrumb = Boolean.valueOf(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.logging.logjspbreadcrumb", "false"));

    // Nothing is logged unless the property parses as true and there is at least one breadcrumb.
    if (logJspBreadCrumb
        && null != _breadcrumbs
        && _breadcrumbs.size() > 0)
    {
      try
      {
        // Length 15, the package prefix stripped from the JSP class name below.
        int WEB_BB_LENGTH = "blackboard.web.".length();

        String logName = "breadcrumb-jsp";
        String logFileName = "logs/breadcrumb-jsp.txt";

        // The exception is created only to read the current stack; the first frame from a file
        // ending in _jsp.java identifies the calling JSP. If none is found, nothing is logged.
        Exception e = new Exception();
        StackTraceElement se = null;
        for(StackTraceElement s : e.getStackTrace())
        {
          String filename = s.getFileName();
          if(filename != null && filename.endsWith("_jsp.java"))
          {
            se = s;
            break;
          }
        }

        if(se != null)
        {
          StringBuilder contextStack = new StringBuilder();

          // Seed the contextStack with the context path
          contextStack.append("");
          // Without a page context the line starts with a marker text instead of the request's
          // context path.
          if(null == _pageContext)
            contextStack.append("Context Unavailable - pageContext not set");
          else
            contextStack.append(((HttpServletRequest)_pageContext.getRequest()).getContextPath());

          contextStack.append("/web/");
          String className = se.getClassName();
          // The class name is assumed to start with the 15-character prefix; a shorter name
          // throws, and the outer catch swallows it.
          className = className.substring(WEB_BB_LENGTH);
          className = className.replaceAll("\\.", "/");
          className = className.replaceAll("_jsp$", ".jsp");

          // These replacements turn escaped character codes in the class name back into
          // characters. Example: blackboard.web.course.my_005fpage_jsp becomes
          // course.my_005fpage_jsp, then course/my_005fpage_jsp, then course/my_005fpage.jsp, then
          // course/my_page.jsp.
          className = className.replaceAll("_005f", "_");
          className = className.replaceAll("_002d", "-");
          className = className.replaceAll("_002e", ".");

          contextStack.append(className);
          contextStack.append("|");

          boolean first = true;
          // Joins the non-null contents in upper case with " > ", skipping null crumbs and null
          // contents, after a "|" separator, e.g. "/ctx/web/course/my_page.jsp|HOME > PAGE".
          for (Breadcrumb b : _breadcrumbs) 
          {
            if (b != null)
            {
              String content = b.getContent();
              if(content != null)
              {
                if (first)
                  first = false;
                else
                  contextStack.append(" > ");
                contextStack.append(content.toUpperCase());
              }
            }

          }

          // Now log the resulting string
          LogService ls = LogServiceFactory.getInstance();
          Log log = ls.getConfiguredLog(logName);

          // The file log is defined on first use; if that fails, the line goes to the default log
          // through ls.logError.
          if (log == null)
          {
            // Define the log on first use
            try
            {
              ls.defineNewFileLog(logName, logFileName, LogService.Verbosity.DEBUG, false);
              log = ls.getConfiguredLog(logName);
            }
            catch (Throwable t)
            {
              ExceptionUtil.checkForThreadDeath(t);
              t.printStackTrace(System.err);
            }
          }

          if (log == null)
            ls.logError(contextStack.toString());
          else
            log.logError(contextStack.toString());
        }
      }
      catch (Throwable t)
      {
        // Any failure while building or writing the log line is printed to stderr and never
        // reaches render.
        ExceptionUtil.checkForThreadDeath(t);
        t.printStackTrace(System.err);
      }
    }
  }


  /**
   * Set the theme switch renderer for the breadcrumb bar
   *
   * @param courseThemeSwitchRenderer
   */
  public void setCourseThemeSwitchRenderer(CourseThemeSwitchRenderer courseThemeSwitchRenderer)
  {
    // When set, render adds the theme switch HTML and its script and messages.
    _courseThemeSwitchRenderer = courseThemeSwitchRenderer;
  }

  public CourseThemeSwitchRenderer getCourseThemeSwitchRenderer()
  {
    return _courseThemeSwitchRenderer;
  }
}
