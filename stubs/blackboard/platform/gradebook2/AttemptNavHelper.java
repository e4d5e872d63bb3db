package blackboard.platform.gradebook2;

import blackboard.data.gradebook.impl.Attempt;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.gradebook.impl.AttemptDbLoader;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's AttemptNavHelper: what the grade centre's attempt navigation shows
 * of the attempt the request names (attempt_id, or groupAttemptId for a group's attempt).
 */
public class AttemptNavHelper
{
  private static final String GRADING_URL = "/webapps/gradebook/do/instructor/performGrading";

  /**
   * @return the grading page the navigation posts to, for the request's course and grading sequence
   */
  public static String getGradingUrl(HttpServletRequest request)
  {
    String url = GRADING_URL;
    for (String name : new String[] { "course_id", "sequenceId" })
    {
      String value = request.getParameter(name);
      if (StringUtil.notEmpty(value))
      {
        url = UrlUtil.addParameterToUrl(url, name, value, true);
      }
    }
    return url;
  }

  /**
   * @return who made the request's attempt and when: the user's name and the attempt's date, or
   *         the group's title
   * @throws PersistenceException when the attempt is not stored or its id malformed
   */
  public static String getCurrentUserInfoInclAttemptInfo(HttpServletRequest request) throws PersistenceException
  {
    String attemptId = request.getParameter("attempt_id");
    BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
    if (StringUtil.isEmpty(attemptId))
    {
      return loadGroupAttempt(request.getParameter("groupAttemptId")).getGroup().getTitle();
    }
    Attempt attempt = AttemptDbLoader.Default.getInstance().loadById(Id.generateId(Attempt.DATA_TYPE, attemptId));
    return locale.formatName(attempt.getUser(), BbLocale.Name.DEFAULT) + " ("
           + locale.formatDateTime(attempt.getAttemptDate(), BbLocale.Date.MEDIUM, BbLocale.Time.SHORT) + ")";
  }

  /**
   * @param attemptId the attempt's id, or empty for a group's attempt
   * @param groupAttemptId the group attempt's id
   * @return the name of where the attempt stands (bundle gradebook2, "attempt.status.STATUS"), or
   *         "" when it is not stored
   */
  public static String getDisplayAttemptStatus(String attemptId, String groupAttemptId)
  {
    try
    {
      String status = StringUtil.isEmpty(attemptId)
          ? loadGroupAttempt(groupAttemptId).getStatus().name()
          : AttemptDbLoader.Default.getInstance().loadById(Id.generateId(Attempt.DATA_TYPE, attemptId)).getStatus().name();
      return BundleManagerFactory.getInstance().getBundle("gradebook2").getString("attempt.status." + status);
    }
    catch (PersistenceException e)
    {
      return "";
    }
  }

  private static GroupAttempt loadGroupAttempt(String groupAttemptId) throws PersistenceException
  {
    GroupAttempt attempt = InMemoryStore.getInstance().get(GroupAttempt.class,
                                                           Id.generateId(GroupAttempt.DATA_TYPE, groupAttemptId));
    if (attempt == null)
    {
      throw new KeyNotFoundException("No group attempt " + groupAttemptId);
    }
    return attempt;
  }
}
