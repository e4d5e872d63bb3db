package blackboard.servlet.tags.ngui.collab;

import blackboard.base.FormattedText;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.user.UserDbLoader;
import blackboard.platform.collab.CollabGradeData;
import blackboard.platform.collab.CollabObject;
import blackboard.platform.gradebook2.AttemptDetail;
import blackboard.platform.gradebook2.GradeDetail;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.GradeCenterPrivateStorage;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.renderer.ngui.data.UserNametagRendererUtil;
import blackboard.servlet.tags.ngui.data.UserNametagTag;
import blackboard.util.UserIdUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is used to wrap up a CollabGradeData object so we can use methods
 * on the CollabGradeData object in a JSP page.
 * 
 *
 */
public class CollabGradeDataWrapper extends CollabGradeData
{
  /**
   * Only the request-taking constructor sets this. The other constructor leaves it null, and the
   * display-text methods pass it on as it is.
   */
  private HttpServletRequest _request;
  
  /**
   * Constructor.
   * 
   * @param collabObject
   * @param courseUserId
   * @param courseUserName
   * @param groupAttemptId
   * @param attempt
   * @param groupAttempt
   * @param gradeDetail
   * @param possiblePoints
   */
  public CollabGradeDataWrapper(CollabObject collabObject, Id courseUserId, String courseUserName,
      Id groupAttemptId, AttemptDetail attempt, AttemptDetail groupAttempt, GradeDetail gradeDetail, double possiblePoints)
  {
    super(collabObject, courseUserId, courseUserName, groupAttemptId, attempt, groupAttempt, gradeDetail, possiblePoints);
  }
  
  /** Constructor. */
  public CollabGradeDataWrapper(CollabGradeData collabGrade, HttpServletRequest request)
  {
    super(collabGrade);
    _request = request;
  }
  
  /**
   * Common method for getting the text displayed in a rich formatted text box.
   * 
   * @param ft
   * @param notesFlag - Whether to get the grading notes or not.  True means to get the grading notes,
   *                    false means to get the feedback comment.
   * @return Html string representing the text.
   */
  private String getDisplayText(FormattedText ft, boolean notesFlag)
  {
    if(ft == null)
      return "";

    GradeCenterPrivateStorage privateStorage = null;

    // Storage precedence: an overridden grade uses the grade detail's storage. Otherwise the group
    // attempt is used, unless it is not valid or the group grade is overridden, and then the
    // user's own attempt is used. In every branch notesFlag picks notes storage or feedback
    // storage.
    if(isGradeOverridden())
    {
      privateStorage = GradeCenterPrivateStorage.forOverriddenGrade(_request, getGradeDetailId(), notesFlag);
    } 
    else
    {
      Id attemptIdToUse = getGroupAttemptId();

      if(Id.isValid(attemptIdToUse) && !isGroupGradeOverride())
      {
        privateStorage = GradeCenterPrivateStorage.forGroupAttempt(_request, attemptIdToUse, notesFlag);
      } 
      else
      {
        attemptIdToUse = getAttemptId();

        privateStorage = GradeCenterPrivateStorage.forAttempt(_request, attemptIdToUse, notesFlag);
      }
    }
    
    FileLocation fileLocation = privateStorage.getFileLocation();

    // The text is rendered against the file location of the storage chosen above.
    WysiwygText wt = new WysiwygText(ft,fileLocation,_request);
    
    return wt.getDisplayText();
  }
 
  /**
   * Gets the ready-to-display feedback text.
   * @return Ready-to-display feedback text.
   */
  public String getDisplayFeedbackComment()
  {
    return getDisplayText(getFeedbackComment(),false);
  }

  /**
   * Gets the ready-to-display grading notes text.
   * @return Ready-to-display grading notes text.
   */
  public String getDisplayGradingNotes()
  {
    return getDisplayText(getGradingNotes(),true);
  }
  
  /**
   * Determine if there is rich formatted (HTML) content in the featured object.
   * 
   * @param ft
   * @return True if there is HTML in the text, false if not.
   */
  private boolean hasRichFormat(FormattedText ft)
  {
    if(ft == null)
      return false;

    FormattedText.Type ftType = ft.getType();

    // Plain text is never treated as rich, even when it contains '<'.
    if(ftType.equals(FormattedText.Type.PLAIN_TEXT))
    {
      return false;
    }
    else
    {
      String text = ft.getText();

      // For any other type, a single '<' anywhere counts as HTML. For example, "a < b" returns
      // true.
      if(text.indexOf('<') != -1)
      {
        return true;
      }
    }

    return false;
  }
  
	/**
	 * Determine if the feedback comment is in rich (HTML) format.
	 * 
	 * @return True if the feedback comment is in rich (HTML) format, false if not.
	 */
	public boolean isHasRichFormatFeedback()
	{
		// Return true if we find an opening '<' character in the string.
		return hasRichFormat(getFeedbackComment());
	}

	/**
	 * Determine if the grading notes are in rich (HTML) format.
	 * 
	 * @return True if the grading notes are in rich (HTML) format, false if not.
	 */
	public boolean isHasRichFormatNotes()
	{
	  return hasRichFormat(getGradingNotes());
	}
	
	/**
	 * Get the user nametag HTML for this grade.
	 * 
	 * @return The nametag HTML.
	 */
	public String getNametag()
	{
		// Set the name for later.
		String nametag = "";

		// Do we have a course user ID?
		if(Id.isValid(getCourseUserId()))
		{
			// Look up the user id for the course membership.
			String userIdStr = UserIdUtil.getUserIdStrByCourseMembership(getCourseUserId());

			try
			{
				User user = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, userIdStr));

				// The toggle id includes the user id string, so each nametag on a page gets its
				// own id.
				nametag = UserNametagRendererUtil.renderNametag(UserNametagTag.DisplayType.Both, user, "collabToggle" + userIdStr, null);
	  	} 
	  	catch (KeyNotFoundException knfe)
	  	{
				// If the user record does not load, the plain course user name is shown instead.
				nametag = getCourseUserName();
	  	} 
	  	catch (PersistenceException pe)
	  	{
	  		// Other load errors are logged and leave the nametag empty.
	  		LogServiceFactory.getInstance().logError("An error occurred while loading course membership for user with course user id [" + getCourseUserId() + "].", pe);
	  	}
		}
		else
		{
			// Just set the name.
			nametag = getCourseUserName();
		}

		// Return
		return nametag;
	}
}
