/*
 * Renders the contributor list for a collaboration item through the viewContributors template. The
 * template gets the contributors, the previous and next contributor, links for showing all users
 * or empty entries, and optionally per-student grades. The constructor stores its thirteen
 * arguments unchanged and render hands them to the template. The grading block depends only on
 * whether the grade map is null.
 */
package blackboard.servlet.renderer.ngui.collab;

import blackboard.persist.Id;
import blackboard.platform.gradebook2.GradeWithAttemptScore;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.servlet.data.CollabContributor;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

public class ViewContributorsRenderer extends BaseRenderer
{
  private Id _courseUserId;
  private List<CollabContributor> _contributors;
  private CollabContributor _prevContributor;
  private CollabContributor _nextContributor;
  private boolean _canShowAllUsers;
  private String _showAllUsersUrl;
  private boolean _canShowEmpty;
  private String _showEmptyName;
  private String _showEmptyUrl;
  private String _allUsersMsg;
  /**
   * Grades keyed by a student string; null turns off the whole grading section in render.
   */
  private Map<String,GradeWithAttemptScore> _gradesByStudent;
  private boolean _showNumEntries;
  /**
   * Passed to the template only together with the grade map.
   */
  private long _maxGradeVersion;
  
  public ViewContributorsRenderer(Id courseUserId, List<CollabContributor> contributors, CollabContributor prevContributor,
      CollabContributor nextContributor, boolean canShowAllUsers, String showAllUsersUrl, boolean canShowEmpty,
      String showEmptyName, String showEmptyUrl, String allUsersMsg, boolean showNumEntries, Map<String,GradeWithAttemptScore> gradesByStudent, long maxGradeVersion)
  {
    _courseUserId = courseUserId;
    _contributors = contributors;
    _prevContributor = prevContributor;
    _nextContributor = nextContributor;
    _canShowAllUsers = canShowAllUsers;
    _showAllUsersUrl = showAllUsersUrl;
    _canShowEmpty = canShowEmpty;
    _showEmptyName = showEmptyName;
    _showEmptyUrl = showEmptyUrl;
    _allUsersMsg = allUsersMsg;
    _showNumEntries = showNumEntries;
    _gradesByStudent = gradesByStudent;
    
    _maxGradeVersion = maxGradeVersion;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/viewContributors.vm");
    template.setParameter("courseUserId", _courseUserId);
    template.setParameter("contributors", _contributors);
    template.setParameter("prevContributor", _prevContributor);
    template.setParameter("nextContributor", _nextContributor);
    template.setParameter("canShowAllUsers", _canShowAllUsers);
    template.setParameter("showAllUsersUrl", _showAllUsersUrl);
    template.setParameter("canShowEmpty", _canShowEmpty);
    template.setParameter("showEmptyName", _showEmptyName);
    template.setParameter("showEmptyUrl", _showEmptyUrl);
    template.setParameter("allUsersMsg", _allUsersMsg);
    template.setParameter("showNumEntries", _showNumEntries);
    
    // A null map skips every grade parameter, while an empty map still turns the section on with
    // no grades to show.
    if(null != _gradesByStudent)
    {
      // The needs-grading text is read from the ng_tags bundle on each render.
      String needsGradingMsg = BundleManagerFactory.getInstance().getBundle("ng_tags").getString("collab.contributors.needs_grading");
      template.setParameter("needsGradingMsg", needsGradingMsg);
      // The same text is passed twice, plain for markup and JS-encoded for use inside script
      // strings.
      template.setParameter("needsGradingJSMsg", JsResource.encode(needsGradingMsg));
      template.setParameter("gradesByStudent", _gradesByStudent);
      template.setParameter("maxGradeVersion", _maxGradeVersion);
    }
    
    template.evaluate(w);
  }
}
