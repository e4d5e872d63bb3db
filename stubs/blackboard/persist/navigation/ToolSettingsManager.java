package blackboard.persist.navigation;

import blackboard.data.navigation.CourseToolSettings;
import blackboard.data.navigation.ToolSettingsException;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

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
}
