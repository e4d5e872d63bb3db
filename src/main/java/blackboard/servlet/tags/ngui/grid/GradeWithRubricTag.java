/*
 * JSP tag that renders inline rubric grading for one evaluation. Attribute setters fill the
 * fields. doStartTag publishes the current course id as a page-level JavaScript variable and skips
 * any body. doEndTag builds a RubricEvaluationSet from the fields and writes a
 * GradeWithRubricRenderer to the page. It does so only when the rubric tool is available, or the
 * outcomes flag is set, and the evaluation is possible. It then resets every field, so a reused
 * handler instance starts from defaults on its next use.
 */
package blackboard.servlet.tags.ngui.grid;

import blackboard.persist.Id;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.rubric.RubricAccessHelper;
import blackboard.platform.rubric.RubricEvaluationSet;
import blackboard.platform.rubric.RubricGradingView;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.grid.GradeWithRubricRenderer;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The face of grade with rubric.
 */

public class GradeWithRubricTag extends TagSupport
{

  private Id _associationEntityId;
  private Id _evaluationEntityId;
  private Id _reviewerId;
  private Id _responderId;
  private String _targetGradeFieldId;
  private String _prefix;
  private String _defaultMode;
  private String _maxValue;
  private String _containingDivId;
  /**
   * Starts as the student-only view. setView replaces it with the view looked up by key, and reset
   * restores this default.
   */
  private RubricGradingView _view = RubricGradingView.STUDENTONLY;
  private boolean _isGraded = false;
  /**
   * When true, rendering no longer depends on RubricAccessHelper reporting the rubric tool as
   * available; it is set through setInOutcomes.
   */
  private boolean _inOutcomesIgnoreCourseStatus = false;

  /**
   * Standard start tag; exposes the current course id to the page scripts.
   * 
   * @throws JspTagException
   */
  public int doStartTag()
      throws JspTagException
  {
    Id courseId = ContextManagerFactory.getInstance().getContext().getCourseId();
    // The script block goes into the thread's resource include list rather than straight to the
    // output, so it appears wherever that utility emits the scripts it has collected.
    JspResourceIncludeUtil.getThreadInstance().addJsBlock(
        "<script type='text/javascript'>var courseId ='" + courseId.toExternalString() + "';</script>");
    return Tag.SKIP_BODY;
  }

  /**
   * Standard end tag.
   * 
   * @throws JspTagException
   */

  public int doEndTag()
      throws JspTagException
  {
    try
    {
      // The check short-circuits: with the outcomes flag set, the tool availability check is never
      // called.
      if (_inOutcomesIgnoreCourseStatus || RubricAccessHelper.isRubricToolAvailable())
      {
        GradeWithRubricRenderer renderer = initRenderer();

        if (renderer != null)
          renderer.render(pageContext.getOut());
      }
    }
    catch (IllegalArgumentException e)
    {
      // don't blow up. just ignore and keep rendering the page
    }
    catch (Exception e)
    {
      // Any failure other than the swallowed IllegalArgumentException, including one raised while
      // rendering, is wrapped so the JSP container reports it.
      throw new JspTagException(e);
    }
    finally
    {
      // Runs on every path, including the swallowed and the rethrown exceptions, so attribute
      // values never carry over to the next invocation that reuses this instance.
      reset();
    }
    return Tag.EVAL_PAGE;
  }

  private GradeWithRubricRenderer initRenderer()
  {
    // Bundles the ids, the max value, the view and the graded flag; its isPossibleEvaluation
    // result decides whether anything is rendered.
    RubricEvaluationSet evaluation = new RubricEvaluationSet(_associationEntityId, _evaluationEntityId, _maxValue,
        _view, _isGraded, _reviewerId, _responderId);

    // don't render anything if this is not a possible evaluation
    if (evaluation.isPossibleEvaluation())
    {
      // The renderer is read-only whenever the chosen view is not editable; the sixth argument is
      // always passed as false.
      GradeWithRubricRenderer renderer = new GradeWithRubricRenderer(_prefix, _targetGradeFieldId, _defaultMode,
          _maxValue, _containingDivId, false, evaluation, !_view.getEditable());
      return renderer;
    }
    // A null result tells doEndTag to write nothing.
    return null;
  }

  private void reset()
  {
    // Ids go back to Id.UNSET_ID rather than null, strings to null and flags to false; the ids
    // themselves start as null before the first reset.
    _associationEntityId = Id.UNSET_ID;
    _evaluationEntityId = Id.UNSET_ID;
    _reviewerId = Id.UNSET_ID;
    _responderId = Id.UNSET_ID;
    _targetGradeFieldId = null;
    _prefix = null;
    _defaultMode = null;
    _maxValue = null;
    _containingDivId = null;
    _view = RubricGradingView.STUDENTONLY;
    _isGraded = false;
    _inOutcomesIgnoreCourseStatus = false;
  }

  public void setAssociationEntityId(Id associationEntityId)
  {
    _associationEntityId = associationEntityId;
  }

  public void setReviewerId(Id reviewerId)
  {
    _reviewerId = reviewerId;
  }

  public void setResponderId(Id responderId)
  {
    _responderId = responderId;
  }

  public void setEvaluationEntityId(Id evaluationEntityId)
  {
    _evaluationEntityId = evaluationEntityId;
  }

  public void setInOutcomes(boolean flag)
  {
    _inOutcomesIgnoreCourseStatus = flag;
  }

  public void setTargetGradeFieldId(String targetGradeFieldId)
  {
    _targetGradeFieldId = targetGradeFieldId;
  }

  public void setPrefix(String prefix)
  {
    _prefix = prefix;
  }

  public void setDefaultMode(String defaultMode)
  {
    _defaultMode = defaultMode;
  }

  public void setMaxValue(String maxValue)
  {
    _maxValue = maxValue;
  }

  public void setContainingDivId(String containingDivId)
  {
    _containingDivId = containingDivId;
  }

  public void setView(String view)
  {
    // The string key is resolved at once, and whatever getByKey returns is the view initRenderer
    // later uses.
    _view = RubricGradingView.getByKey(view);
  }

  public void setIsGraded(boolean isGraded)
  {
    _isGraded = isGraded;
  }

}
