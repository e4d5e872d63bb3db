package blackboard.persist.navigation;

import blackboard.data.navigation.CourseToolSettings;
import blackboard.data.navigation.ToolSettingsException;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's ToolSettingsManager: tool settings held in the store under
 * "courseExternalId/application".
 */
public class ToolSettingsManager
{
  /** @return the settings of the tool in the course */
  public CourseToolSettings loadCourseToolSettings(Id courseId, String application, CourseToolSettings.CourseToolType type)
    throws ToolSettingsException, PersistenceException
  {
    CourseToolSettings settings = InMemoryStore.getInstance().get(CourseToolSettings.class,
                                                                  courseId.toExternalString() + "/" + application);
    if (settings == null)
    {
      throw new ToolSettingsException("No settings of " + application + " in " + courseId);
    }
    return settings;
  }

  /**
   * @param courseId the course
   * @param type the kind of tool (only content handlers have settings of their own in the store)
   * @param availableOnly whether to leave out the tools turned off in the course
   * @return the settings in the store of the course's tools of the kind
   */
  public List<CourseToolSettings> loadAllCourseToolSettings(Id courseId, CourseToolSettings.CourseToolType type,
      boolean availableOnly)
  {
    List<CourseToolSettings> result = new ArrayList<CourseToolSettings>();
    for (CourseToolSettings settings : InMemoryStore.getInstance().getAll(CourseToolSettings.class))
    {
      boolean ofType = type == CourseToolSettings.CourseToolType.ContentHandler ? settings.getContentHandler() != null
                                                                                 : settings.getContentHandler() == null;
      if (ofType && courseId.equals(settings.getCourseId()) && (!availableOnly || settings.getAvailable()))
      {
        result.add(settings);
      }
    }
    return result;
  }
}
