/*
 * Builds the page renderer for learning-system pages, wrapping the body in a course menu when the
 * request is in a usable course context. doSetupContent queues a banner script before the body
 * runs. doFinishContent then renders the breadcrumb, header, receipt, action bar, drawer and tab
 * pieces and returns a MenuWrappedPageRenderer for course or custom menus, or a
 * GenericPageRenderer otherwise. Scripts, script files and bundle messages are queued on the
 * thread-bound JspResourceIncludeUtil rather than written directly. Attribute fields persist on
 * the instance until reset clears them and then chains to the base reset.
 */
package blackboard.servlet.tags.ngui;

import blackboard.data.course.Course;
import blackboard.data.course.CourseManagerExFactory;
import blackboard.data.course.CourseMembership;
import blackboard.data.course.CourseUtil;
import blackboard.persist.Id;
import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseEnrollmentManagerFactory;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.coursemenu.CourseEntryPointSupportService;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.security.NonceUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.renderer.BaseMenuRenderer;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.AlertRenderer;
import blackboard.servlet.renderer.ngui.CopyrightRenderer;
import blackboard.servlet.renderer.ngui.CourseThemeSwitchRenderer;
import blackboard.servlet.renderer.ngui.EditModeViewToggleRenderer;
import blackboard.servlet.renderer.ngui.GenericPageRenderer;
import blackboard.servlet.renderer.ngui.LearningSystemMenuRenderer;
import blackboard.servlet.renderer.ngui.MenuWrappedPageRenderer;
import blackboard.servlet.renderer.ngui.PageTabsRenderer;
import blackboard.servlet.renderer.ngui.PageTabsRendererDelegate;
import blackboard.servlet.renderinghook.RenderingHookKey;
import blackboard.servlet.renderinghook.RenderingHookUtil;
import blackboard.servlet.util.CourseEntryPointUtil;
import blackboard.servlet.util.TagUtil;
import blackboard.util.CourseThemeUtil;
import blackboard.util.EditModeUtil;
import blackboard.util.StringUtil;

import com.google.common.base.Optional;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * Page tag for Learning System pages; wraps the content with the course menu when in a course context.
 */
public class LearningSystemPageTag
    extends AbstractGlobalNavPageTag implements PageTabsRendererDelegate
{
  private static final long serialVersionUID = -2005080528585242922L;
  /**
   * Filled by a nested tag through the PageTabsRendererDelegate callback; only the
   * GenericPageRenderer path uses its output.
   */
  private PageTabsRenderer _pageTabsRenderer;
  /**
   * Set from the tag attribute, but doFinishContent can also force it to true for picker or popup
   * pages and for courses that fail the availability check.
   */
  private boolean _hideCourseMenu = false;
  private boolean _hideEditToggle = false;
  private boolean _disableEditToggle = false;
  private boolean _standalone = false;
  private boolean _lightbox = false;
  private String _readModeAction = null;
  private String _editModeAction = null;
  /**
   * Prefix of the temporary user-data key that stores whether the menu is shown.
   */
  private static final String KEY_PREFIX = "courseMenuToggle";

  /**
   * Clears every attribute this class adds before the base reset, so a reused instance does not
   * carry menu, toggle or lightbox settings into its next use.
   */
  @Override
  public void reset()
  {
    _hideCourseMenu = false;
    _hideEditToggle = false;
    _disableEditToggle = false;
    _readModeAction = null;
    _editModeAction = null;
    _standalone = false;
    _lightbox = false;
    _pageTabsRenderer = null;
    super.reset();
  }

  @Override
  protected boolean supportsFlushing()
  {
    return false;
  }

  /**
   * Receives the tabs renderer from a child tag while the body is evaluated, before
   * doFinishContent reads it.
   */
  @Override
  public void setPageTabsRenderer(PageTabsRenderer pageTabsRenderer)
  {
    _pageTabsRenderer = pageTabsRenderer;
  }

  @Override
  protected void doSetupContent()
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // Queued at setup, so the banner decoration runs on load whichever renderer doFinishContent
    // later returns.
    resourceIncludeUtil.addOnLoadJsSnippet("page.decoratePageBanner();");
  }

  @Override
  protected Renderer doFinishContent(String bodyContents)
  throws JspException
  {
    // Rendering-hook content is fetched once and handed to every returned renderer as its pre-body
    // HTML.
    String preBodyHtml = RenderingHookUtil.getContent(RenderingHookKey.LearningSystemPage);

    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    boolean isPickerPage = ContentSystemServiceExFactory.getInstance().getNavigationManager().isPicker();

    String singlePopupPageStr = request.getParameter("singlePopupPage");
    // Only the value "true", in any letter case, enables popup mode; a missing parameter counts as
    // false.
    boolean singlePopupEnabled = null != singlePopupPageStr && singlePopupPageStr.equalsIgnoreCase("true");
    boolean isSinglePopupPage = singlePopupEnabled || _standalone || _lightbox;
    // Picker and single-popup pages lose both the course menu and global navigation.
    if(isPickerPage || isSinglePopupPage)
    {
      _hideCourseMenu = true;
      setGlobalNavigation(false);
    }
    boolean isQuickPrintPage = false;
    // The quickPrintPage parameter is read only for single-popup pages, whose breadcrumb bar is
    // also dropped.
    if(isSinglePopupPage)
    {
      _breadcrumbBarRenderer = null;
      String quickPrintStr = request.getParameter("quickPrintPage");
      isQuickPrintPage = null != quickPrintStr && quickPrintStr.equalsIgnoreCase("true");
    }
    try
    {
      // The course menu facade script is queued on every path, even when no menu ends up rendered.
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      // load for course menu
      resourceIncludeUtil.addJsFile("dwr_open/interface/CourseMenuDWRFacade.js");

      String inlineReceiptHtml = null;
      if(_inlineReceiptRenderer != null)
      {
        inlineReceiptHtml = _inlineReceiptRenderer.render();
      }

      String actionControlBarHtml = null;
      boolean hasFullActionBar = false;
      if(_actionControlBarRenderer != null)
      {
        actionControlBarHtml = _actionControlBarRenderer.render();
        hasFullActionBar = _actionControlBarRenderer.hasFullActionBar();
      }

      String drawerHtml = "";
      if(_drawerRenderer != null)
      {
        drawerHtml = _drawerRenderer.render();
      }

      Context ctx = ContextManagerFactory.getInstance().getContext();
      Id courseId = ctx.getCourseId();
      Course course = ctx.getCourse();

      // Starts true only for a real non-system course with a user context; the checks below can
      // only turn it off.
      boolean isLSRequest = isLSRequest(ctx);
      if(course != null && !doesCourseSupportCourseMenu(course))
      {
        _hideCourseMenu = true;
      }

      if(_hideCourseMenu || !_renderWidgets)
      {
        isLSRequest = false;
      }

      CourseMembership cm = ctx.getCourseMembership();

      // An unavailable membership removes both the breadcrumb bar and the course menu.
      if(cm != null && !cm.getIsAvailable())
      {
        _breadcrumbBarRenderer = null;
        isLSRequest = false;
      }

      // Edit-mode handling needs the CONFIGURE_COURSE_AREAS entitlement and a breadcrumb bar to
      // attach the toggle to.
      if(CourseEntitlement.CONFIGURE_COURSE_AREAS.isEntitled()
         && _breadcrumbBarRenderer != null)
      {
        boolean isEditMode = isEditMode();

        // A toggle already set on the bar is kept. With no read action and external course id
        // "_5_1", readHref becomes
        // "javascript:designer_participant.toggleEditMode(null,'_5_1','participant');".
        if(_renderWidgets && _breadcrumbBarRenderer.getViewToggleRenderer() == null && isLSRequest)
        {
          // Provide an edit toggle action for course view
          String readHref = "javascript:designer_participant.toggleEditMode(" +
                            (_readModeAction == null ? "null" : "'" + _readModeAction + "'") +
                            ",'" + courseId.toExternalString() + "','participant');";
          String editHref = "javascript:designer_participant.toggleEditMode(" +
                            (_editModeAction == null ? "null" : "'" + _editModeAction + "'") +
                            ",'" + courseId.toExternalString() + "','designer');";

          EditModeViewToggleRenderer renderer = new EditModeViewToggleRenderer(editHref, readHref, isEditMode);
          if(_disableEditToggle)
          {
            renderer.disableEditToggle();
          }
          _breadcrumbBarRenderer.setViewToggleRenderer(renderer);
        }


        // Picker pages get neither edit-mode body class.
        if(!isPickerPage)
        {
          if(isEditMode)
          {
            addBodyClass("ineditmode");
          }
          else
          {
            addBodyClass("noteditmode");
          }
        }

        // The theme picker is offered only in edit mode, with the menu visible, for a
        // non-organization, non-system course that CourseThemeUtil allows.
        if((!_hideCourseMenu) && (_breadcrumbBarRenderer != null) && isEditMode && (null != ctx.getCourse())
            && CourseThemeUtil.canShowThemePicker(request)
            && !ctx.getCourse().isOrganization()
            && !ctx.getCourse().getServiceLevelType().equals(Course.ServiceLevel.SYSTEM))
        {
          String nonce = NonceUtil.getAjaxNonce(request);
          _breadcrumbBarRenderer.setCourseThemeSwitchRenderer(new CourseThemeSwitchRenderer(ctx.getCourse(), nonce));
        }
      }

      // Runs after the entitlement block, so a hidden toggle replaces any toggle set above.
      if(_hideEditToggle && _renderWidgets && _breadcrumbBarRenderer != null)
      {
        EditModeViewToggleRenderer renderer = new EditModeViewToggleRenderer(_hideEditToggle);
        _breadcrumbBarRenderer.setViewToggleRenderer(renderer);
      }

      String bcHtml = "";
      if(_breadcrumbBarRenderer != null)
      {
        bcHtml = _breadcrumbBarRenderer.render();
      }

      CourseEntryPointSupportService entryService = new CourseEntryPointSupportService();
      // A course entry point is only considered for requests that will show the course menu.
      boolean isEntryPoint = isLSRequest && entryService.isCourseEntryPoint(request, _nic);

      String phHtml = "";
      if(_pageHeaderRenderer != null)
      {
        // The course banner fills the header only when the page supplied no banner of its own.
        if(StringUtil.isEmpty(_pageHeaderRenderer.getPageBannerHtml()) && isEntryPoint)
        {
          String courseBannerHtml = CourseEntryPointUtil.getCourseBannerHtml();
          _pageHeaderRenderer.setPageBannerHtml(courseBannerHtml);
        }
        phHtml = _pageHeaderRenderer.render();
      }

      String pageTabsHtml = null;

      if(_pageTabsRenderer != null)
      {
        pageTabsHtml = _pageTabsRenderer.render();
      }

      String copyrightHtml = null;
      if(isEntryPoint || _outputCopyright)
      {
        String themeName = BrandingUtil.getCurrentBrandThemeName(request);
        copyrightHtml = new CopyrightRenderer(themeName).render();
      }

      // Course-menu path: the membership's last access date is updated and the menu toggler,
      // texts, alerts and menu are prepared.
      if(isLSRequest)
      {
        String strCourseId = courseId.toExternalString();
        boolean isMenuCollapsed = isMenuCollapsed(strCourseId);
        if(cm != null)
        {
          // update last access date
          CourseEnrollmentManagerFactory.getInstance().updateLastAccessDate(cm);
        }

        // The toggler gets whether the menu starts open and its storage key; a course id "_5_1"
        // with the menu open yields "new page.PageMenuToggler(true,'courseMenuToggle_5_1',
        // true);".
        resourceIncludeUtil.addOnLoadJsSnippet("new page.PageMenuToggler(" + !isMenuCollapsed + ",'" + getKey(strCourseId) + "', true);");

        // add menu show/hide messages
        BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
        String courseOrgStr = resourceIncludeUtil.getCourseOrgString();
        String courseMenuShow = ngTagsBundle.getString("coursemenu.show", courseOrgStr);
        String courseMenuHide = ngTagsBundle.getString("coursemenu.hide", courseOrgStr);
        // Show and hide labels are resolved now with the course/organization wording and passed to
        // the script as ready values.
        resourceIncludeUtil.addJsBundleMessage("coursemenu.show", courseMenuShow);
        resourceIncludeUtil.addJsBundleMessage("coursemenu.hide", courseMenuHide);

        String pageFooterHtml = null;
        if(isEntryPoint)
        {
          pageFooterHtml = CourseEntryPointUtil.getCourseFooterHtml();
        }

        List<String> courseAlerts = CourseManagerExFactory.getInstance()
            .getCourseAlerts(courseId, ctx.getUserId());
        String alertHtml = new AlertRenderer(courseAlerts).render();
        String menuContent = renderMenu(courseId);
        return new MenuWrappedPageRenderer(bodyContents, bcHtml, phHtml, inlineReceiptHtml, alertHtml,
            menuContent, actionControlBarHtml, drawerHtml, pageFooterHtml, copyrightHtml, _pageClass,
            isMenuCollapsed, hasFullActionBar, preBodyHtml);
      }
      // Custom-menu path, reached only when a subclass returns a menu renderer; the toggle state
      // is stored under "courseMenuToggleDefault" and no alerts or footer are passed.
      if(getCustomMenuRenderer(pageContext).isPresent())
      {
        final String menuKey = "Default";
        boolean isMenuCollapsed = isMenuCollapsed(menuKey);
        resourceIncludeUtil.addOnLoadJsSnippet("new page.PageMenuToggler(" + !isMenuCollapsed + ",'" + getKey(menuKey) + "', true);");
        final BaseMenuRenderer menuRenderer = getCustomMenuRenderer(pageContext).get();
        return new MenuWrappedPageRenderer(bodyContents, bcHtml, phHtml, inlineReceiptHtml,
            null, menuRenderer.render(), actionControlBarHtml, drawerHtml, null, copyrightHtml,
            _pageClass, isMenuCollapsed, hasFullActionBar, preBodyHtml);
      }

      if(isSinglePopupPage)
      {
        // page_id comes from the request and is escaped before it is placed inside the quoted
        // script argument.
        String pageIdStr = request.getParameter("page_id");
        // Lightbox pages skip popup initialisation but still honour quick print.
        if(!_lightbox)
        {
          resourceIncludeUtil.addOnLoadJsSnippet("page.initializeSinglePopupPage( '" + escapeJsString(pageIdStr) + "' );");
        }
        if(isQuickPrintPage)
        {
          resourceIncludeUtil.addOnLoadJsSnippet("page.printAndClose();");
        }
      }

      // The lightbox script goes into the "global" script group.
      if (_lightbox)
      {
        resourceIncludeUtil.addJsFile("/javascript/ngui/lightbox.js", "global");

      }
      boolean wrapper = true; // always output wrapper
      return new GenericPageRenderer(bodyContents, bcHtml, pageTabsHtml, phHtml, inlineReceiptHtml,
           actionControlBarHtml, drawerHtml, copyrightHtml, _pageClass, _containerClass, true, hasFullActionBar,
           _lightbox, preBodyHtml, null);
    }
    catch(Exception e)
    {
      // Any failure while rendering the pieces surfaces as a JspException with the original cause.
      throw new JspException(e);
    }
  }

  /**
   * Escapes a value for use inside a single-quoted javascript string literal.
   * A null value is returned unchanged.
   */
  private static String escapeJsString(String value)
  {
    if(value == null)
    {
      return null;
    }
    // Each character is copied or replaced; for example a'b<c becomes a\'b\x3Cc.
    StringBuilder sb = new StringBuilder(value.length());
    for(int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch(c)
      {
        case '\\':
          sb.append("\\\\");
          break;
        case '\'':
          sb.append("\\'");
          break;
        case '"':
          sb.append("\\\"");
          break;
        // Angle brackets become hex escapes, so the escaped value contains no literal < or >.
        case '<':
          sb.append("\\x3C");
          break;
        case '>':
          sb.append("\\x3E");
          break;
        case '\n':
          sb.append("\\n");
          break;
        case '\r':
          sb.append("\\r");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Builds the course menu from the current request, response and servlet context in the current
   * edit mode, and returns its HTML.
   */
  private String renderMenu(Id courseId) throws IOException
  {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    LearningSystemMenuRenderer menuRenderer = new LearningSystemMenuRenderer(request,
        (HttpServletResponse) pageContext.getResponse(),
        pageContext.getServletContext(),
        courseId,
        EditModeUtil.getEditMode()
        );
    return menuRenderer.renderMenu();
  }

  /**
   * Users without the CONFIGURE_COURSE_AREAS entitlement are never treated as in edit mode.
   */
  private boolean isEditMode()
  {
    if(CourseEntitlement.CONFIGURE_COURSE_AREAS.isEntitled())
    {
      return EditModeUtil.getEditMode(CourseEntitlement.CONFIGURE_COURSE_AREAS.getEntitlementUid());
    }
    return false;
  }

  /**
   * Returns absent here, so the custom-menu branch of doFinishContent runs only when a subclass
   * overrides this.
   */
  protected Optional<BaseMenuRenderer> getCustomMenuRenderer(final PageContext myPageContext)
  {
    return Optional.absent();
  }

  /**
   * The stored value records whether the menu is shown and defaults to "true", so with nothing
   * stored the menu is open; a stored "false" makes this return true.
   */
  private boolean isMenuCollapsed(String courseId)
  {
    UserDataService uds = UserDataServiceFactory.getInstance();
    String value = uds.getString(getKey(courseId), UserDataService.Scope.TEMPORARY, "true");
    return !Boolean.parseBoolean(value);
  }

  /**
   * For course requests the page title is paired with the branded course name by a dash, then with
   * the branding browser-title text by a space, and the result is truncated; other requests use
   * the base title.
   */
  @Override
  protected String getDisplayTitle()
  {
    Context ctx = ContextManagerFactory.getInstance().getContext();
    if(isLSRequest(ctx))
    {
      String displayTitle = getPageSpecificTitle();

      // append "<course-title>-<branding-value>"
      String courseTitle = BrandingUtil.getCourseOrgNameByBrandingCourseNameType(
          ctx.getUserId(),
          ctx.getCourseId(),
          ctx.getHostName(),
          ctx.getCourseMembership(),
          true);
      BbResourceBundle brandingBundle = BundleManagerFactory.getInstance().getBundle("branding");
      String brandingProperty = brandingBundle.getString("customize.browser.title", true);
      displayTitle = StringUtil.getSafePair(displayTitle, courseTitle, StringUtil.PairingOption.Dash);
      displayTitle = StringUtil.getSafePair(displayTitle, brandingProperty, StringUtil.PairingOption.Space);
      return TagUtil.truncatePageTitle(displayTitle);
    }
    return super.getDisplayTitle();
  }

  /**
   * Key under which the menu toggle state is kept; the same key is passed to the client toggler so
   * both sides agree.
   */
  protected String getKey(String courseId)
  {
    return KEY_PREFIX + courseId;
  }

  /**
   * If isLSRequest returns true we can ensure that the context includes
   * a valid course and user context.
   */
  private boolean isLSRequest(Context ctx)
  {
    // A null course, an unset course id, a system course or a missing user context each make this
    // false.
    Course course = ctx.getCourse();
    if (null == course) { return false; }
    boolean isSystemCourse = CourseManagerExFactory.getInstance().isSystemCourse(course);
    return (course.getId() != null) && course.getId().isSet() && !isSystemCourse
        && ctx.hasUserContext();
  }

  /**
   * Delegates to CourseUtil's availability check that ignores course duration; a false result
   * hides the course menu.
   */
  private boolean doesCourseSupportCourseMenu(Course course)
  {
    return CourseUtil.isCourseAvailableIgnoringDuration(course, null, true);
  }

  public boolean isHideCourseMenu()
  {
    return _hideCourseMenu;
  }

  /**
   * doFinishContent may still force this to true after the attribute is set.
   */
  public void setHideCourseMenu(boolean hideCourseMenu)
  {
    _hideCourseMenu = hideCourseMenu;
  }

  public boolean isStandalone()
  {
    return _standalone;
  }

  public void setStandalone(boolean standalone)
  {
    _standalone = standalone;
  }

  public boolean isHideEditToggle()
  {
    return _hideEditToggle;
  }

  public void setHideEditToggle(boolean hideEditToggle)
  {
    _hideEditToggle = hideEditToggle;
  }

  public void setDisableEditToggle(boolean disableEditToggle)
  {
    _disableEditToggle = disableEditToggle;
  }

  public String getReadModeAction()
  {
    return _readModeAction;
  }

  public void setReadModeAction(String readModeAction)
  {
    _readModeAction = readModeAction;
  }

  public String getEditModeAction()
  {
    return _editModeAction;
  }

  public void setEditModeAction(String editModeAction)
  {
    _editModeAction = editModeAction;
  }

  public boolean isLightbox()
  {
    return _lightbox;
  }

  /**
   * Lightbox mode also acts as a single-popup page, hiding the menu and navigation and adding the
   * lightbox script.
   */
  public void setLightbox(boolean lightbox)
  {
    _lightbox = lightbox;
  }
}
