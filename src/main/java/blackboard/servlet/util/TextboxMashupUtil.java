package blackboard.servlet.util;

import blackboard.data.course.Course;
import blackboard.data.navigation.CourseToolSettings;
import blackboard.persist.Id;
import blackboard.persist.navigation.ToolSettingsManagerFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.plugin.ContentHandler;
import blackboard.platform.plugin.ContentHandlerType;
import blackboard.platform.plugin.impl.ContentHandlerTypeDAO;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The mashups (content from other web sites) a text box offers in its mashup menu.
 */
public class TextboxMashupUtil
{
  private TextboxMashupUtil()
  {
  }

  /**
   * The mashups of the current course: its content handlers that are turned on and declare the
   * mashup action, each as a menu item with the handler's name, the page that creates its content
   * in the course and the handler's id.
   *
   * @return the menu items, empty outside a course
   * @throws Exception when the course's tool settings cannot be read
   */
  public static List<ContextMenuItem> getAvailableTextboxMashups() throws Exception
  {
    List<ContextMenuItem> items = new ArrayList<ContextMenuItem>();
    Course course = ContextManagerFactory.getInstance().getContext().getCourse();
    if (course == null)
    {
      return items;
    }
    Set<Id> mashupHandlerIds = new HashSet<Id>();
    for (ContentHandlerType type : new ContentHandlerTypeDAO().loadByActionType(ContentHandlerType.ActionType.mashup))
    {
      mashupHandlerIds.add(type.getContentHandlerId());
    }
    for (CourseToolSettings settings : ToolSettingsManagerFactory.getInstance()
        .loadAllCourseToolSettings(course.getId(), CourseToolSettings.CourseToolType.ContentHandler, true))
    {
      ContentHandler handler = settings.getContentHandler();
      if (mashupHandlerIds.contains(handler.getId()))
      {
        String url = UrlUtil.addParameterToUrl(handler.getCreateUrl(), "course_id", course.getId().toExternalString(),
                                               false);
        items.add(new ContextMenuItem(handler.getName(), url, handler.getId().toExternalString(), handler.getName(),
                                      ""));
      }
    }
    return items;
  }
}
