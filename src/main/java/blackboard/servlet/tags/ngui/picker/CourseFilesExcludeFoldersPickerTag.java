package blackboard.servlet.tags.ngui.picker;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.platform.contentsystem.manager.NavigationManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * A jsp tag used to render the Exclude Folder picker dropdown.
 * 
 */
public class CourseFilesExcludeFoldersPickerTag extends SimpleTagSupport
{
  /**
   * The JSP page invokes doTag() when the tag is first encountered.
   */
  @Override
  public void doTag() throws JspException
  {
    try
    {
      PageContext pageContext = (PageContext) getJspContext();
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

      // The course is kept in a field so that reset() can clear it once the tag has rendered,
      // whether or not rendering failed.
      _course = getCourse(request);

      // The URL is fetched before the course check because the onLoad snippet further down always
      // needs it, including when no course was found.
      String csPickerUrl = ContentSystemServiceExFactory.getInstance().getNavigationManager()
          .getPickerURL(NavigationManager.PickerType.EXCLUDE_FOLDER, true);

      JspResourceIncludeUtil jspResourceUtil = JspResourceIncludeUtil.getThreadInstance();

      // Add Javascript files to the list of Javascript dependencies in JSP
      jspResourceUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");

      jspResourceUtil.addJsFile("/javascript/ngui/courseFilesExcludeFoldersPicker.js");
      jspResourceUtil.addJsFile("/webapps/xythoswfs/resourcepicker/resourcepicker.js");

      jspResourceUtil.addJsFile("/javascript/ngui/lightbox.js");

      // Specify localized string to set as lightbox title and close labels
      jspResourceUtil.addJsBundleMessage("lightbox.title",
          LocalizationUtil.getBundleString("cs_resource_picker", "picker.lightbox.exclude.title"));

      jspResourceUtil.addJsBundleMessage("lightbox.close",
          LocalizationUtil.getBundleString("cs_resource_picker", "picker.lightbox.close.label"));

      // Add a onLoad script to initialize the excludeFolderPicker object
      if (_course != null)
      {
        String courseIdExternalString = _course.getId().toExternalString();

        // The placeholders are filled in order: picker URL, external course id, form id. An unset
        // form id is passed through as null.
        jspResourceUtil.addOnLoadJsSnippet(
            "excludeFolderPicker = new courseFilesExcludeFoldersPicker.CourseFilesExcludeFoldersPicker('{0}', '{1}', '{2}')",
            new String[] { csPickerUrl, courseIdExternalString, _formId });

        // This is registered only when a course exists, so the page script sets no courseId when
        // the course lookup failed.
        jspResourceUtil.addOnLoadJsSnippet("courseFilesExcludeFoldersPicker.courseId = '{0}'", new String[] { courseIdExternalString });

        // If we don't have a course context then we need to add the course ID parameter to the
        // picker URL
        if (!(ContextManagerFactory.getInstance().getContext().hasCourseContext()))
        {
          // This changes only the local URL. The constructor snippet above has already captured
          // the URL without course_id, and only the excludeFolderPickerCsUrl snippet below sees
          // the parameter.
          csPickerUrl = UrlUtil.addParameterToUrl(csPickerUrl, "course_id", courseIdExternalString, false);
        }
      }

      // Add the onLoad snippet with the computed picker URL
      jspResourceUtil.addOnLoadJsSnippet("courseFilesExcludeFoldersPicker.excludeFolderPickerCsUrl = '{0}'", new String[] { csPickerUrl });
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("copy");

      jspResourceUtil.addJsBundleMessage(bundle, "jsp.error.coursepackage.exceedsmax");

      // Use Velocity to generate the HTML
      RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("picker/courseFilesExcludeFoldersPicker.vm");
      if (_course != null)
      {
        template.setParameter("isOrg", _course.isOrganization());
        // Both attributes must be present before either is read. overrideQuota must be a Boolean
        // and initQuota a Long, otherwise the casts throw and the failure surfaces as a
        // JspException.
        if ((null != request.getAttribute("overrideQuota")) && (null != request.getAttribute("initQuota")))
        {
          boolean overrideQuota = ((Boolean) request.getAttribute("overrideQuota")).booleanValue();
          Long initQuota = (Long) request.getAttribute("initQuota");
          // When the override is false, neither quota parameter reaches the template, so it falls
          // back to its own defaults.
          if (overrideQuota)
          {
            template.setParameter("overrideQuota", overrideQuota);
            template.setParameter("initQuota", initQuota);
          }
        }

        if (null != request.getAttribute("destCourse"))
        {
          String destCourseId = (String) request.getAttribute("destCourse");
          // An empty destination course id is treated the same as an absent one.
          if (StringUtil.notEmpty(destCourseId))
          {
            template.setParameter("destCourse", destCourseId);
          }
        }
      }
      template.evaluate(getJspContext().getOut());

      // The finally block repeats this call. Clearing the fields twice is harmless and ensures a
      // failed render does not leave state behind for the next use of the tag instance.
      reset();

    }
    catch (Exception e)
    {
      // Every failure is wrapped the same way, including lookup, cast and template errors, so the
      // page sees only a JspException.
      throw new JspException(e);
    }
    finally
    {
      reset();
    }
  }

  /**
   * Returns the appropriate Course object associated with this picker. If the courseId attribute was set returns that Course, else tries to
   * return the course in the current context
   *
   * @param request The http servlet request
   * @return Course object
   * @throws PersistenceException
   */
  private Course getCourse(HttpServletRequest request) throws PersistenceException
  {
    Course course = null;

    // An explicit courseId attribute takes priority over the context course. If loadByCourseId
    // finds nothing, it may throw rather than fall through to the request parameter.
    if (StringUtil.notEmpty(_courseId))
    {
      course = CourseDbLoader.Default.getInstance().loadByCourseId(_courseId);
    }
    else
    {
      // If there is no course ID specified, look for the course in context
      Context ctx = ContextManagerFactory.getInstance().getContext();
      course = ctx.getCourse();
    }

    // If we still don't have a course, try to find one from the parameters
    if (course == null)
    {
      // exist_course_id is treated as an external id and is used only when neither the attribute
      // nor the context provided a course.
      String existCourseId = request.getParameter("exist_course_id");
      if (StringUtil.notEmpty(existCourseId))
      {
        Id courseId = Id.generateId(Course.DATA_TYPE, existCourseId);
        course = CourseDbLoader.Default.getInstance().loadById(courseId);
      }
    }

    return course;
  }

  /**
   * Clears all per-invocation attributes so that a reused tag instance does not carry over a
   * course or form id from an earlier call.
   */
  public void reset()
  {
    _courseId = null;
    _course = null;
    _formId = null;
  }

  /**
   * Set the course ID to pick for
   * 
   * @param courseId The course ID
   */
  public void setCourseId(String courseId)
  {
    _courseId = courseId;
  }

  /**
   * Deprecated property, not used anymore
   * 
   * @param principal The principal identifier
   */
  @Deprecated
  public void setPrincipal(String principal)
  {
  }

  /**
   * Set ID of form where the hidden variable will be attached
   * 
   * @param formId
   */
  public void setFormId(String formId)
  {
    _formId = formId;
  }

  private String _courseId;
  private String _formId;
  private Course _course;
}
