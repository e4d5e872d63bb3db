package blackboard.platform.integration.exchange;

import blackboard.data.course.Course;
import blackboard.data.navigation.TabTabGroup;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.integration.launch.LaunchHandler;

import java.util.List;

/**
 * Stand-in for the platform's CourseXO: a course as other parts of the platform link to it.
 */
public class CourseXO
{
  private final Course _course;

  /** @param course the course */
  public CourseXO(Course course)
  {
    _course = course;
  }

  /** @return the external id of the portal tab place courses open in (the first stored), or "" */
  public String getTabTabGroupStr()
  {
    List<TabTabGroup> groups = InMemoryStore.getInstance().getAll(TabTabGroup.class);
    return groups.isEmpty() ? "" : groups.get(0).getId().toExternalString();
  }

  /** @return the launcher URL that opens the course (or organization) */
  public String getLaunchUrl()
  {
    LaunchHandler.Type type = _course.isOrganization() ? LaunchHandler.Type.Organization : LaunchHandler.Type.Course;
    return "/webapps/blackboard/execute/launcher?type=" + type.name() + "&id=" + _course.getId().toExternalString();
  }
}
