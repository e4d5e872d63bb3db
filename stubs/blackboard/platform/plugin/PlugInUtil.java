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
}
