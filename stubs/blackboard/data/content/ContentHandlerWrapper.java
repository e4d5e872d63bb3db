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

  /** @return the kind of the item, or null when the store has none of its handle */
  public blackboard.platform.plugin.ContentHandler getContentHandler(Content content)
  {
    return blackboard.platform.plugin.PlugInManagerFactory.getInstance().getContentHandler(content.getContentHandler());
  }

  /** @return the icon of the item in a list: the icon of its kind, named after the handle */
  public String getIconListUrl(Content content)
  {
    return "/images/ci/sets/set01/" + content.getContentHandler().replaceAll("[^A-Za-z0-9]+", "_") + "_on.gif";
  }

  /** @return the page that changes the item */
  public String getModifyUrl(Content content)
  {
    return getUrl("manageItem.jsp", content) + "&mode=modify";
  }

  /** @return the page that removes the item, with an "@hrefTabParams@" for the tab parameters */
  public String getRemoveUrl(Content content)
  {
    return getUrl("deleteItem.jsp", content) + "@hrefTabParams@";
  }

  /** @return whether the item can be copied: any but a folder */
  public boolean canCopy(Content content)
  {
    return !content.getIsFolder();
  }
}
