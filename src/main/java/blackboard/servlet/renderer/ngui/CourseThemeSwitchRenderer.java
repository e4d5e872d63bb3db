/*
 * Renders the course theme picker for one course through page/courseThemeSwitch.vm. The
 * constructor keeps only the course id, the current theme id and an XSRF nonce. render loads all
 * themes, sorts them by their localized text, registers page-load JavaScript that hands the nonce
 * key and value to the courseTheme script object, and then evaluates the template.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.data.course.Course;
import blackboard.data.course.CourseTheme;
import blackboard.persist.Id;
import blackboard.platform.course.CourseThemeManager;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.security.NonceUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Renderer for switching Course Themes in a course
 */
public class CourseThemeSwitchRenderer extends BaseRenderer
{
  private Id _courseId;
  private Id _courseThemeId;
  private String _nonce;

  /**
   * @param course
   * @param nonce XSRF nonce value
   */
  public CourseThemeSwitchRenderer(Course course, String nonce)
  {
    _courseId = course.getId();
    // May be invalid; render then sends "default" instead of an external id.
    _courseThemeId = course.getCourseThemeId();
    _nonce = nonce;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    CourseThemeManager courseThemeManager = (CourseThemeManager) CourseThemeManager.Factory.getInstance();
    // Loaded on every render; Collections.sort below reorders this list in place, so it must be
    // mutable.
    List<CourseTheme> courseThemes = courseThemeManager.loadAll();

    final BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("coursethemes");

    // sort course themes
    Collections.sort(courseThemes, new Comparator<CourseTheme>()
    {
      @Override
      public int compare(CourseTheme a, CourseTheme b)
      {
        String aKey = a.getCategoryKey();
        String bKey = b.getCategoryKey();

        if (aKey.equals(bKey))
        {
          aKey = a.getNameKey();
          bKey = b.getNameKey();
        }

        return bundle.getString(aKey).compareToIgnoreCase(bundle.getString(bKey));
      }
    });

    JspResourceIncludeUtil jspResourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // Registered before the template is evaluated; the nonce is placed between single quotes
    // exactly as passed in.
    jspResourceIncludeUtil.addOnLoadJsSnippet("courseTheme.nonceKey = '" + NonceUtil.AJAX_NONCE_KEY + "';");
    jspResourceIncludeUtil.addOnLoadJsSnippet("courseTheme.nonceValue = '" + _nonce + "';");

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/courseThemeSwitch.vm");
    template.setParameter("courseThemes", courseThemes);
    template.setParameter("courseId", _courseId.toExternalString());
    template.setParameter("courseThemeId", Id.isValid(_courseThemeId) ? _courseThemeId.toExternalString()
            : "default");
    template.evaluate(w);
  }

}
