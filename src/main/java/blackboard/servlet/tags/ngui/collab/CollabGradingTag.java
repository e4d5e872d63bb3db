package blackboard.servlet.tags.ngui.collab;

import blackboard.data.course.CourseToolUtil;
import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.gradebook.impl.IAttempt;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.gradebook.impl.AttemptDbLoader;
import blackboard.platform.collab.CollabGradeData;
import blackboard.platform.gradebook2.AttemptStatus;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GroupAttempt;
import blackboard.platform.gradebook2.GroupAttemptManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.rubric.CourseRubricEntitlement;
import blackboard.platform.rubric.RubricEvaluationSet;
import blackboard.platform.rubric.RubricGradingView;
import blackboard.platform.security.NonceUtil;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.session.BbSession;
import blackboard.platform.session.BbSessionManagerServiceFactory;
import blackboard.platform.tinymce.TinyMceServiceFactory;
import blackboard.servlet.renderer.ngui.collab.CollabGradingRenderer;
import blackboard.servlet.renderer.ngui.grid.GradeWithRubricRenderer;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag to handle Blog/Collab grading data/interaction.
 *
 *
 */
public class CollabGradingTag extends BodyTagSupport
{
  /**
   * Id and context under which the nonce is issued into the grading form.
   */
  public static final String NONCE_ID = "GRADE_COLLAB";
  public static final String NONCE_CONTEXT = "Collab";
  private static final long serialVersionUID = 1L;

  private boolean _canGrade;
  
  private transient CollabGradeData _collabGrade;
  
  private String _onClickExtendedHelp;
  
  // Id for the outcome associated with the grading.
  private String _outcomeDefinitionId;
  private String _fieldName;

	@Override
	public int doEndTag() throws JspException
	{
	  // needed to get the collab grading bundle
		BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");

		// Add some messages for later.
		JspResourceIncludeUtil includeUtil = JspResourceIncludeUtil.getThreadInstance();
		// These messages and scripts are queued before the try block, so they are registered
		// whether or not rendering succeeds.
		includeUtil.addJsBundleMessage(bundle, "collab.gradePanel.empty.value");
		includeUtil.addJsBundleMessage(bundle, "collab.grade.rubric.override.invalid.value");
    includeUtil.addJsBundleMessage(bundle, "collab.grade.grade.cannot.be.empty");
    includeUtil.addJsBundleMessage(bundle, "collab.grade.grade.invalid.value");
    includeUtil.addJsBundleMessage(bundle, "collab.grade.grade.too.less.value");
    includeUtil.addJsBundleMessage(bundle, "collab.grade.grade.blog.cancel.confirmation");
    includeUtil.addJsBundleMessage(bundle,  "collab.comments.vtbe.title");
    includeUtil.addJsBundleMessage(bundle,  "collab.comments.vtbe.save.error");
		String baseUrl = TinyMceServiceFactory.getInstance().getBaseUrl();
		includeUtil.addJsFile(baseUrl + "tiny_mce/tiny_mce.js");
		includeUtil.addJsFile(baseUrl + "javascript/vtbeTinyMce.js");
    includeUtil.addJsFile("dwr_open/interface/TinyMceDWRFacade.js");
    includeUtil.addJsFile(baseUrl + "javascript/vtbeSpell.js");
    includeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
    includeUtil.addJsFile("/webapps/blackboard/rubric/rubric.js");
    includeUtil.addJsFile("/javascript/ngui/lightbox.js");

		try
		{
		  // build the session (and therefore the nonce) that we need this to work
		  BbSession session = BbSessionManagerServiceFactory.getInstance().getSession((HttpServletRequest) pageContext.getRequest());
			// The nonce field comes from the current session and is handed to the renderer for the
			// form.
			String nonceField = NonceUtil.getNonceHtmlString(session, NONCE_ID, NONCE_CONTEXT);

			String viewRubricHtml = null;
			String viewReadOnlyRubricHtml = null;
			boolean showRubrics = false;
			boolean showViewRubric = false;
			// see if the ng tool code is up
			if(CourseToolUtil.isToolAvailableForCurrentCourseUser("rubrics"))
			{
			  // The user can see a rubric in edit mode and/or a rubric in view mode,
			  // depending on the right they have.
			  if(_canGrade)
			  {
			    // Graders get both the edit and read-only rubric views. Other users get only the
			    // student view, so viewRubricHtml stays null for them.
			    viewRubricHtml = viewRubricHtml(RubricGradingView.EDITMODE);
			    viewReadOnlyRubricHtml = viewRubricHtml(RubricGradingView.READONLY);
			  }
			  else
			  {
			    viewReadOnlyRubricHtml = viewRubricHtml(RubricGradingView.STUDENTONLY);
			  }

			  // Edit-mode rubrics need both the course rubric entitlement and non-empty markup. An
			  // empty result from viewRubricHtml hides them.
			  showRubrics = SecurityUtil.userHasEntitlement(CourseRubricEntitlement.VIEW_COURSE_RUBRICS.getEntitlementUid()) &&
			                  StringUtil.notEmpty(viewRubricHtml);

			  showViewRubric = StringUtil.notEmpty(viewReadOnlyRubricHtml);
			}

			// Create the renderer if needed.
			if(_collabGrade != null)
			{
        // Create the renderer with our rendering needs and tool parameters.
        CollabGradingRenderer renderer = new CollabGradingRenderer(_canGrade, showRubrics, showViewRubric, _collabGrade, nonceField, _onClickExtendedHelp, viewRubricHtml, viewReadOnlyRubricHtml, pageContext.getRequest());

        // Render out the content.
        renderer.render(pageContext.getOut());
			}
    }
		catch (Exception l_ex)
    {
			throw new JspException("CollabGradingTag:54",l_ex);
    }
		finally
		{
      // Reset everything at the end of the tag.
		  reset();
		}

		return super.doEndTag();
	}

	/**
	 * Reset all the variables.
	 */
	private void reset()
	{
	  // Tag handlers may be reused, so clearing the fields here keeps one use's attributes out of
	  // the next.
	  _canGrade = false;
	  _collabGrade = null;
	  _onClickExtendedHelp = null;
	  _outcomeDefinitionId = null;
	  _fieldName = null;
	}

  /**
   * This is the HTML to display the view rubric links if the collab/blog grading view is
   * associated with a rubric.
   * @param view
   * @return string containing the markup showing the view rubric link.
   */
  private String viewRubricHtml(RubricGradingView view)
  {
    // no static id associated with the tag
    if (StringUtil.isEmpty(_outcomeDefinitionId) || _collabGrade == null)
    {
      // With no outcome id there is nothing to tie a rubric to. The empty result hides the rubric
      // UI.
      return("");
    }

    Id associationEntityId;
    try
    {
      associationEntityId = Id.generateId(GradableItem.DATA_TYPE, _outcomeDefinitionId);
    }
    catch (PersistenceException e1)
    {
      // An id that cannot be parsed hides the rubric instead of failing the page.
      return("");
    }

    // This uses the same precedence as CollabGradeDataWrapper: the group attempt, unless it is not
    // valid or the group grade is overridden, and otherwise the individual attempt.
    Id evaluationEntityId = _collabGrade.getGroupAttemptId();
    if(!Id.isValid(evaluationEntityId) || _collabGrade.isGroupGradeOverride())
    {
      evaluationEntityId = _collabGrade.getAttemptId();
    }


    boolean isGraded = false;
    // check if the attempt is completed.  If it is and we only want to
    // show the current rubric, mark this as completed so that in the event
    // that the current rubric has been deleted, we show the latest one.
    if (!view.getShowAllRubrics() && Id.isValid(evaluationEntityId))
    {
      // Only views that show just the current rubric check for completion. Group attempts and
      // single attempts are loaded through different managers.
      if (evaluationEntityId.getDataType().equals(GroupAttempt.DATA_TYPE))
      {
        GroupAttempt gattemt = GroupAttemptManagerFactory.getInstanceNoTransaction().getGroupAttempt(evaluationEntityId);
        if (gattemt != null && gattemt.getStatus() == AttemptStatus.COMPLETED)
        {
          isGraded = true;
        }
      }
      else
      {
        try
        {
          AttemptDbLoader manager = (AttemptDbLoader) AttemptDbLoader.Default.getInstance();
          Attempt attempt = manager.loadById(evaluationEntityId);
          if (attempt != null && attempt.getStatus() == IAttempt.Status.COMPLETED)
          {
            isGraded = true;
          }
        }
        catch (KeyNotFoundException e)
        {
          // A missing attempt counts as not graded.
          isGraded = false;
        }
        catch (PersistenceException e)
        {
          isGraded = false;
          // Other load failures also count as not graded, and they are logged.
          LogServiceFactory.getInstance().logError("failed to load attempt record to check if graded.", e);
        }
      }
    }


    Double maxValue = _collabGrade.getPossiblePoints();
    // Possible points are passed as a string. For example, 10 points becomes "10.0".
    String strMaxValue = maxValue.toString();

    RubricEvaluationSet evaluation = new RubricEvaluationSet(associationEntityId, evaluationEntityId, strMaxValue, view, isGraded);
    if(evaluation.isPossibleEvaluation())
    {
      // read-only views get no containing div
      String containingDivId = (!view.getEditable()) ? null : "collabGradeRubricContainer";
      String defaultMode = "grid";

      String targetGradeFieldId =  "collabGradeField";

      GradeWithRubricRenderer renderer = new GradeWithRubricRenderer((!view.getEditable())? "ro" : null,
        targetGradeFieldId, defaultMode, strMaxValue, containingDivId, true, evaluation, !view.getEditable());

      try
      {
        return(renderer.render());
      }
      catch (IOException e)
      {
        // A render failure is logged and returns "", which hides the rubric instead of failing the
        // page.
        LogServiceFactory.getInstance().logError("failed to render rubric grading UI", e);
        return("");
      }
    }
    else
    {
        // When no evaluation is possible, the empty result leaves the matching show flag false in
        // doEndTag.
        return("");
    }
  }
	
	/**
	 * Set whether or not the current user can grade the collab object.
	 * @param canGrade
	 */
	public void setCanGrade(boolean canGrade)
	{
	  _canGrade = canGrade;
	}
	
	/**
	 * Set the CollabGradeData request object.
	 * @param collabGrade
	 */
	public void setCollabGrade(CollabGradeData collabGrade)
	{
	  _collabGrade = collabGrade;
	}
	
	/**
	 * Set the onclick extended help string.
	 * @param onClickExtendedHelp
	 */
	public void setOnClickExtendedHelp(String onClickExtendedHelp)
	{
    _onClickExtendedHelp = onClickExtendedHelp;
	}
	
	/**
	 * Set the outcome definition id.
	 * @param outcomeDefinitionId
	 */
	public void setOutcomeDefinitionId(String outcomeDefinitionId)
	{
	  _outcomeDefinitionId = outcomeDefinitionId;
	}
	
	/**
	 * Set the field name.
	 * @param fieldName
	 */
	public void setFieldName(String fieldName)
	{
	  _fieldName = fieldName;
	}
}
