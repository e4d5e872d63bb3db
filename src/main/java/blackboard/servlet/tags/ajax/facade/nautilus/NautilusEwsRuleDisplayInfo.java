package blackboard.servlet.tags.ajax.facade.nautilus;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the early warning module shows: the warnings (rules that fired) of the user's courses, with
 * the links of the courses.
 */
public class NautilusEwsRuleDisplayInfo
{
  private final String _courseId;
  private final List<Map<String, String>> _rules;
  private final Set<Long> _courseIdsList;
  private Map<Long, String> _courseLinks;
  private final String _refreshDate;

  /**
   * @param courseId the course asked for, or null for all
   * @param rules the warnings: each with its "id", "title", "targetItemId" and "courseId"
   * @param courseIdsList the keys of the warnings' courses
   * @param courseLinks the courses' links by key
   * @param refreshDate when the warnings were loaded
   */
  public NautilusEwsRuleDisplayInfo(String courseId, List<Map<String, String>> rules, Set<Long> courseIdsList,
                                    Map<Long, String> courseLinks, String refreshDate)
  {
    _courseId = courseId;
    _rules = rules;
    _courseIdsList = courseIdsList;
    _courseLinks = courseLinks;
    _refreshDate = refreshDate;
  }

  /** @return the course asked for, or null for all */
  public String getCourseId()
  {
    return _courseId;
  }

  /** @return the warnings */
  public List<Map<String, String>> getRules()
  {
    return _rules;
  }

  /** @return the keys of the warnings' courses */
  public Set<Long> getCourseIdsList()
  {
    return _courseIdsList;
  }

  /** @return the courses' links by key */
  public Map<Long, String> getCourseLinks()
  {
    return _courseLinks;
  }

  /** @param courseLinks the courses' links by key */
  public void setCourseLinks(Map<Long, String> courseLinks)
  {
    _courseLinks = courseLinks;
  }

  /** @return when the warnings were loaded */
  public String getRefreshDate()
  {
    return _refreshDate;
  }
}
