package blackboard.platform.branding;

import blackboard.base.NameValue;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.course.Group;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.config.ConfigurationServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import blackboard.platform.branding.common.Theme;

/**
 * Stand-in for the platform's BrandingUtil: the installation has one brand theme, named by the
 * setting "bbconfig.brand.theme" (default "default"), whose style sheets live under
 * /branding/themes/THEME/.
 */
public class BrandingUtil
{
  /** @return the theme of the brand serving the request */
  public static String getCurrentBrandThemeName(ServletRequest request)
  {
    return ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.brand.theme", "default");
  }

  /**
   * @return the core style sheets of a page: the theme's, then its high contrast and right to left
   *         variants when asked for
   */
  public static List<String> getCssUrls(ServletRequest request, User user, Course course, Group group,
                                        boolean highContrast, boolean rightToLeft)
  {
    String base = "/branding/themes/" + getCurrentBrandThemeName(request) + "/";
    List<String> urls = new ArrayList<String>();
    urls.add(base + "theme.css");
    if (highContrast)
    {
      urls.add(base + "theme-contrast.css");
    }
    if (rightToLeft)
    {
      urls.add(base + "theme_rtl.css");
    }
    return urls;
  }

  /** @return the theme's style sheet (name) and the global navigation's style sheet (value) */
  public static NameValue getAppNavCssUrl()
  {
    String base = "/branding/themes/" + getCurrentBrandThemeName(null) + "/";
    return new NameValue(base + "theme.css", base + "globalNav.css");
  }

  /** @return how the course is named in breadcrumbs: its title */
  public static String getCourseOrgNameByBrandingCourseNameType(Id userId, Id courseId, String serverName,
                                                                CourseMembership membership)
  {
    Course course = InMemoryStore.getInstance().get(Course.class, courseId);
    return course == null ? courseId.toExternalString() : course.getTitle();
  }

  /**
   * @param serverName the host name the page was asked under (the stand-in has one brand for all)
   * @return the theme in the store named by bbconfig.brand.theme, else the default theme, else null
   */
  public static Theme getCurrentBrandTheme(String serverName)
  {
    String name = ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.brand.theme", "default");
    Theme fallback = null;
    for (Theme theme : InMemoryStore.getInstance().getAll(Theme.class))
    {
      if (name.equals(theme.getExtRef()))
      {
        return theme;
      }
      if (fallback == null && theme.getIsDefault())
      {
        fallback = theme;
      }
    }
    return fallback;
  }

  /**
   * @param forTitle whether the name is for the browser's title
   * @return how the course is named: its title, as in breadcrumbs
   */
  public static String getCourseOrgNameByBrandingCourseNameType(Id userId, Id courseId, String serverName,
                                                                CourseMembership membership, boolean forTitle)
  {
    return getCourseOrgNameByBrandingCourseNameType(userId, courseId, serverName, membership);
  }
}
