package blackboard.servlet.tags.ngui.collab;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GradeWithAttemptScore;
import blackboard.platform.gradebook2.GradebookManagerFactory;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.CollabContributor;
import blackboard.servlet.renderer.ngui.collab.ViewContributorsRenderer;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders user navigation widget.
 *
 *
 */
public class ViewContributorsTag extends BodyTagSupport
{
  /**
   * the ID of the user whose content is currently selected
   */
  private Id _courseUserId;
  /**
   * the list of objects from which to create the selection list. Content objects will display summary information about
   * the content including the course user
   */
  private List<CollabContributor> _contributors;
  /**
   * id of current outcome definition
   */
  private String _outcomeDefinitionId;
  /**
   * the contributor before the current one
   */
  private transient CollabContributor _prevContributor;
  /**
   * the contributor after the current one
   */
  private transient CollabContributor _nextContributor;
  /**
   * set to true if the user wants to be able to select view all content by all users
   */
  private boolean _canShowAllUsers = true;
  /**
   * The url to make go back to the page when you make an selection
   */
  private String _showAllUsersUrl;
  /**
   * set to true if the show empty option can be selected
   */
  private boolean _canShowEmpty = true;
  /**
   * the name to display for the show empty callback
   */
  private String _showEmptyName;
  /**
   * The url to make go back to the page when you make an selection
   */
  private String _showEmptyUrl;
  /**
   * name of group to put into Show All:
   */
  private String _showAllTypeName;

  /**
   * The bundle message for "Show All ???".
   */
  private String _allUsersMsg;

  /**
   * Set to true if we should display the number of entries in each pane of content
   */
  private boolean _showNumEntries = true;


  // Cache grade data so we don't have to go get the data every time we come to this page.
  Map<String, GradeWithAttemptScore> _gradesByStudent = null;
  /**
   * Highest grade version seen for the current outcome. It is stored in the session and passed
   * back on the next request to refresh the cache.
   */
  private long _maxVersion;

  private static final long serialVersionUID = 2424929100862491524L;


  /** {@inheritDoc} */
	@Override
	public int doEndTag() throws JspException
	{
		try
	  {
      // If show all users is enabled, then get the appropiate message for this.
		  if(_canShowAllUsers)
      {
        // The message must be built before calcNeighborContributors, which copies it into the
        // "show all" entry.
        if(StringUtil.isEmpty(_showAllTypeName))
        {
          _allUsersMsg = BundleManagerFactory.getInstance().getBundle("ng_tags").getString("collab.course_group.showAll");
        }
        else
        {
          _allUsersMsg = BundleManagerFactory.getInstance().getBundle("ng_tags").getString("collab.course_group.showAllUsers", _showAllTypeName);
        }
      }

      // If we are missing previous and next, then make sure we calculate
      // what they should be.
      if(null == _prevContributor && null == _nextContributor)
      {
        // Neighbors are computed only when the page set neither of them. If only one was set, the
        // other stays null.
        calcNeighborContributors();
      }

      // Calculates the grades and sets them.
      calcGradesByStudent();

      ViewContributorsRenderer renderer = new ViewContributorsRenderer(_courseUserId, _contributors, _prevContributor,
          _nextContributor, _canShowAllUsers, _showAllUsersUrl, _canShowEmpty, _showEmptyName, _showEmptyUrl,
          _allUsersMsg, _showNumEntries, _gradesByStudent, _maxVersion);

      renderer.render(pageContext.getOut());
	  }
	  catch (IOException l_ex)
	  {
		  throw new JspException("ViewContributorsTag:23", l_ex);
	  }
	  catch(PersistenceException e)
    {
      throw new JspException("ViewContributorsTag:23", e);
    }
	  finally
	  {
			reset();
	  }

		return super.doEndTag();
	}
	
  /**
   * Get all grades associated with the blog grading and place in a map from course user id to the grade.
   */
	private void calcGradesByStudent() throws PersistenceException
	{
    // Blog uses the outcome definition as the unique identifier for grades.
    _gradesByStudent = null;
    // With no outcome id, no grades are loaded and the renderer receives a null map.
    if(StringUtil.notEmpty(_outcomeDefinitionId))
    {
      // The cache and its version live under per-outcome session keys. For example, an id of 42
      // gives "collab.gradesByStudent42" and "collab.gradesByStudent42version".
      String sessionKey = "collab.gradesByStudent" + _outcomeDefinitionId;
      String versionSessionKey = sessionKey + "version";

      // load the cached grades from the session
      _gradesByStudent = (Map<String, GradeWithAttemptScore>) pageContext.getSession().getAttribute(sessionKey);
      if(null == _gradesByStudent)
      {
        List<GradeWithAttemptScore> grades = GradebookManagerFactory.getGradeManager().getGradesForItem(Id.generateId(GradableItem.DATA_TYPE, _outcomeDefinitionId), false);
        // Initialize the map based on the size of the list of grades.
        _gradesByStudent = new HashMap<String, GradeWithAttemptScore>(grades.size());
        _maxVersion = 0;
        for(GradeWithAttemptScore grade : grades)
        {
          // update the version if the version of the grade is greater
          if(grade.getVersion() > _maxVersion)
          {
            _maxVersion = grade.getVersion();
          }
          _gradesByStudent.put(grade.getCourseUserId().getExternalString(), grade);
        }

        // Save off the grades in the session.
        pageContext.getSession().setAttribute(sessionKey, _gradesByStudent);
        pageContext.getSession().setAttribute(versionSessionKey, _maxVersion);
      }
      else
      {
        // Refresh only the grades changed since the cached version
        _maxVersion = (Long)pageContext.getSession().getAttribute(versionSessionKey);
        // The cached version bounds the fetch. For example, a cached version of 42 and a refetched
        // grade at version 45 raise the stored version to 45.
        List<GradeWithAttemptScore> grades = GradebookManagerFactory.getGradeManager().getGradesForItem(Id.generateId(GradableItem.DATA_TYPE, _outcomeDefinitionId), false, _maxVersion);

        for(GradeWithAttemptScore grade : grades)
        {
          // update the version if the version of the grade is greater
          if(grade.getVersion() > _maxVersion)
          {
            _maxVersion = grade.getVersion();
          }

          // overwrite the existing grades
          _gradesByStudent.put(grade.getCourseUserId().getExternalString(), grade);
        }
        // The map is updated in place, so only the version attribute is written back.
        pageContext.getSession().setAttribute(versionSessionKey, _maxVersion);
      }
    }
  }

  /**
   * Set the CourseUserId.
   */
  public void setCourseUserId(Id courseUserId)
  {
    this._courseUserId = courseUserId;
  }
  /**
   * set the list of content from which to build the list of links and the filter attributes
   * @param contributors
   */
  public void setContributors(List<CollabContributor> contributors)
  {
    _contributors = contributors;
  }

	/**
   * set the previous contributor in a list
	 * @param prevContributor
	 */
	public void setPrevContributor(CollabContributor prevContributor)
	{
    _prevContributor = prevContributor;
	}

	/**
   * set the next contributor in a list
	 * @param nextContributor
	 */
	public void setNextContributor(CollabContributor nextContributor)
	{
    _nextContributor = nextContributor;
	}

  /**
   * Set whether "Show All" can be selected.
   * @param canShowAllUsers
   */
  public void setCanShowAllUsers(boolean canShowAllUsers)
  {
    _canShowAllUsers = canShowAllUsers;
  }

  /**
   * returns the current outcome definition id
   * @return _outcomeDefinitionId
   */
  public String getOutcomeDefinitionId()
  {
    return _outcomeDefinitionId;
  }

  /**
   * set the current outcome definition id
   * @param outcomeDefinitionId
   */
  public void setOutcomeDefinitionId(String outcomeDefinitionId)
  {
    _outcomeDefinitionId = outcomeDefinitionId;
  }

  /**
   * Set the url for "Show All Users"
   * @param showAllUsersUrl
   */
  public void setShowAllUsersUrl(String showAllUsersUrl)
  {
    _showAllUsersUrl = showAllUsersUrl;
  }

  /**
   * The value if When "Show Empty" is displayed
   * @param canShowEmpty
   */
  public void setCanShowEmpty(boolean canShowEmpty)
  {
    _canShowEmpty = canShowEmpty;
  }

  /**
   * Set the text for "Show Empty"
   * @param showEmptyName
   */
  public void setShowEmptyName(String showEmptyName)
  {
    _showEmptyName = showEmptyName;
  }

  /**
   * Set the url for "Show Empty"
   * @param showEmptyUrl
   */
  public void setShowEmptyUrl(String showEmptyUrl)
  {
    _showEmptyUrl = showEmptyUrl;
  }

  /**
   * If this is set to a non-empty value, then the name of the group type will be inserted
   * into the "show all users" text.
   * @param showAllTypeName
   */
  public void setShowAllTypeName(String showAllTypeName)
  {
    _showAllTypeName = showAllTypeName;
  }

  /**
   * Set whether or not to show numbers of entries.
   * @param showNumEntries
   */
  public void setShowNumEntries(boolean showNumEntries)
  {
    this._showNumEntries = showNumEntries;
  }

  /**
   *  Calculate the previous and next contributors around the current one, wrapping around the list
   *  or to the "show all" entry at its ends.
   */
  private void calcNeighborContributors()
  {
    // An empty list leaves both neighbors null.
    if(_contributors.size() == 0)
      return;

    int currentIndex = getIndexOfContributor();
    int prevIndex = currentIndex -1;
    int nextIndex = currentIndex + 1;
    if (nextIndex >= _contributors.size())
    {
      // Stepping past the last entry makes nextIndex -1, the "show all" marker. For example, with
      // 3 contributors and current index 2, next is 3 - (3 + 1) = -1.
      nextIndex -= _contributors.size() + 1;
    }



    CollabContributor allContributor = null;
    // try to resolve the url of show all users. Since we really shouldn't be calling this
    // method unless we are wanting to see listing by users, this seems prudent
    if(_canShowAllUsers)
    {
      // The "show all" entry has no course user id and uses the message computed in doEndTag.
      allContributor = new CollabContributor(null, _allUsersMsg, 0, false, false,
        _showAllUsersUrl);
    }
    switch(prevIndex)
    {
      case -1:
        // When "show all" is enabled, stepping back from the first entry lands on it. Otherwise
        // this case falls through to wrap to the last contributor.
        if(null != allContributor)
        {
          _prevContributor = allContributor;
          break;
        }
      // -2 means the current user was not found (index -1), so previous becomes the last
      // contributor and next becomes the first.
      case -2:
        _prevContributor = _contributors.get(_contributors.size() -1);
        break;
      default:
        _prevContributor = _contributors.get(prevIndex);
        break;
    }
    switch(nextIndex)
    {
      case -1:
        // Stepping forward from the last entry lands on "show all" if it is enabled, and otherwise
        // wraps to the first contributor.
        if(null != allContributor)
        {
          _nextContributor = allContributor;
          break;
        }
        _nextContributor = _contributors.get(0);
        break;
      default:
        _nextContributor = _contributors.get(nextIndex);
        break;
    }
  }

  /**
   * Utility mechanism to find the index of the content object for the current single group user.
   * @return _contributors index
   */
  private int getIndexOfContributor()
  {
    // Returns -1 when there is no current user or no match. Null entries are skipped, and the
    // first match wins if the user appears twice.
    if(null == _courseUserId)
      return -1;

    for(int i =0; i < this._contributors.size(); i++)
    {
      CollabContributor contributor = this._contributors.get(i);
      if(null != contributor && this._courseUserId.equals(contributor.getCourseUserId()))
      {
        return i;
      }
    }
    return -1;
  }
  
  /** Reset all the variables. */
  private void reset()
  {
    // Reset all the variables.
    _courseUserId = null;
    _contributors = null;
    _prevContributor = null;
    _nextContributor = null;
    // These defaults match the field initializers, so a reused handler starts the same way a new
    // one would.
    _canShowAllUsers = true;
    _showAllUsersUrl = null;
    _canShowEmpty = true;
    _showNumEntries = true;
    _showEmptyName = null;
    _showEmptyUrl = null;
    _showAllTypeName = null;
    _allUsersMsg = null;
    _gradesByStudent = null;
    _maxVersion = 0;
  }  
}
