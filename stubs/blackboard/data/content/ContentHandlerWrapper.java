package blackboard.data.content;

import blackboard.data.course.Course;
import blackboard.data.course.Group;

/**
 * Stand-in for the platform's ContentHandlerWrapper: the pages that show content of a course.
 */
public class ContentHandlerWrapper
{
  private final Course _course;

  private ContentHandlerWrapper(Course course)
  {
    _course = course;
  }

  /** @return the wrapper for the course */
  public static ContentHandlerWrapper getInstance(Course course, Group group)
  {
    return new ContentHandlerWrapper(course);
  }

  /** @return the page listing a folder's content, or null for an item that is no folder */
  public String getViewUrl(Content content)
  {
    return content.getIsFolder() ? getUrl("listContent.jsp", content) : null;
  }

  /** @return the page listing a folder's content for editing, or null for an item that is no folder */
  public String getCpViewUrl(Content content)
  {
    return content.getIsFolder() ? getUrl("listContentEditable.jsp", content) : null;
  }

  private String getUrl(String page, Content content)
  {
    return "/webapps/blackboard/content/" + page + "?content_id=" + content.getId().toExternalString() + "&course_id="
           + _course.getId().toExternalString();
  }

  /** @return the wrapper for no course in particular */
  public static ContentHandlerWrapper getDefaultInstance()
  {
    return new ContentHandlerWrapper(null);
  }

  /** @return the page creating content of the handler's kind in the folder, given the folder's id */
  public String getCreateUrl(blackboard.platform.plugin.ContentHandler handler, Content content)
  {
    return blackboard.util.UrlUtil.addParameterToUrl(handler.getCreateUrl(), "content_id",
                                                     content.getId().toExternalString(), false);
  }

  /** @return the handler's name */
  public String getName(blackboard.platform.plugin.ContentHandler handler)
  {
    return handler.getName();
  }
}
