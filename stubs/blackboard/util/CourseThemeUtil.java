package blackboard.util;

import blackboard.data.course.CourseTheme;

/**
 * Stand-in for the platform's CourseThemeUtil: where course themes lie. They are static files
 * under /courseThemes/ of the installation's web documents.
 */
public class CourseThemeUtil
{
  /** The folder of the course themes, in the web documents. */
  private static final String FOLDER = "/courseThemes/";

  /** @return the path of a course theme's style sheet in the web documents */
  public static String getCssFullPath(String cssPath)
  {
    return FOLDER + StringUtil.valueOf(cssPath, "").replaceFirst("^/+", "");
  }

  /** @return the URL of the folder that holds a course theme's style sheet, ending in "/" */
  public static String getBaseLocation(CourseTheme courseTheme)
  {
    String full = getCssFullPath(courseTheme.getCssPath());
    return full.substring(0, full.lastIndexOf('/') + 1);
  }

  /** @return whether course themes are on (setting bbconfig.course.themes.enabled, default true) */
  public static boolean isCourseThemeSysEnabled()
  {
    return Boolean.parseBoolean(blackboard.platform.config.ConfigurationServiceFactory.getInstance()
        .getBbProperty("bbconfig.course.themes.enabled", "true"));
  }

  /**
   * @return whether the course theme picker may be offered: course themes are on (setting
   *         bbconfig.course.themes.enabled, default true)
   */
  public static boolean canShowThemePicker(javax.servlet.http.HttpServletRequest request)
  {
    return Boolean.parseBoolean(blackboard.platform.config.ConfigurationServiceFactory.getInstance()
        .getBbProperty("bbconfig.course.themes.enabled", "true"));
  }
}
