package blackboard.platform.plugin;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's PlugInUtil: the pages content of extensions returns to.
 */
public class PlugInUtil
{
  /** @return the page that shows the content for editing */
  public static String getEditableContentReturnURL(Id contentId, Id courseId)
  {
    return "/webapps/blackboard/content/listContentEditable.jsp?content_id=" + contentId.toExternalString() + "&course_id="
           + courseId.toExternalString();
  }

  /** @return the page that shows the content */
  public static String getDisplayContentReturnURL(Id contentId, Id courseId)
  {
    return "/webapps/blackboard/content/listContent.jsp?content_id=" + contentId.toExternalString() + "&course_id="
           + courseId.toExternalString();
  }

  /**
   * Adds a style sheet to the page. The href of an extension's file (vendor and handle given) is
   * taken inside the extension's web application, /webapps/VENDOR-HANDLE; the theme flag does not
   * change the stand-in's page.
   */
  public static void addCssFile(String href, String vendor, String handle, boolean skipThemeCss)
  {
    String file = href;
    if (vendor != null && !vendor.isEmpty() && handle != null && !handle.isEmpty())
    {
      file = "/webapps/" + vendor + "-" + handle + (href.startsWith("/") ? "" : "/") + href;
    }
    blackboard.platform.servlet.JspResourceIncludeUtil.getThreadInstance().addCssFile(file);
  }
}
