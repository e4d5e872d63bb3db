/*
 * JSP tag that writes a link for viewing the rubrics associated with an entity. doEndTag first
 * requires that the user holds the view-course-rubrics entitlement, that the rubrics tool is
 * available and that the entity id is valid. If no click action was supplied, it builds one and
 * then passes the title, URL and action to ShowViewRubricRenderer. The built action calls a
 * rubricModule JavaScript function: previewRubric when the entity has exactly one rubric,
 * viewAssociatedRubrics otherwise.
 */
package blackboard.servlet.tags.ngui.grid;

import blackboard.data.course.CourseToolUtil;
import blackboard.data.rubric.Rubric;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.rubric.RubricDbLoader;
import blackboard.platform.rubric.CourseRubricEntitlement;
import blackboard.platform.security.SecurityUtil;
import blackboard.servlet.renderer.ngui.grid.ShowViewRubricRenderer;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * Outputs the rubric view info for an associated entity.
 */
public class ShowViewRubricTag extends BodyTagSupport
{
  private static final long serialVersionUID = 5413754662026308391L;
  private String _title;
  private String _viewRubricUrl;
  private String _onClickAction;
  private Id _associationEntityId;
  private String _courseId;
  private String _associationEntityTitle;
  /**
   * Set by popPreview to the external id string of the single associated rubric.
   */
  private String _rubricId;

  /**
   * The end tag handler for this tag.
   */
  public int doEndTag()
      throws JspException
  {
    try
    {
      if (canShowRubrics())
      {
        // A caller-supplied action is kept as it is; only a null one triggers the database lookup.
        if (null == _onClickAction)
          populateOnClickAction();
        ShowViewRubricRenderer rubricInfoRenderer = new ShowViewRubricRenderer(_title, _viewRubricUrl, _onClickAction);
        rubricInfoRenderer.render(pageContext.getOut());
      }
    }
    catch (Exception e)
    {
      // Every failure, including a persistence error while building the action, is wrapped as
      // JspException.
      throw new JspException(e);
    }
    finally
    {
      reset();
    }
    return Tag.EVAL_PAGE;
  }

  private void populateOnClickAction()
      throws PersistenceException
  {
    // Example for one rubric: rubricModule.previewRubric('rubric id', 'escaped course id',
    // 'false'); otherwise rubricModule.viewAssociatedRubrics('entity id', 'escaped course id',
    // 'escaped title').
    StringBuilder previewRubricUrl = new StringBuilder("rubricModule.");

    if (popPreview())
    {
      previewRubricUrl.append("previewRubric('");
      previewRubricUrl.append(_rubricId);
      previewRubricUrl.append("', '");
      previewRubricUrl.append(escapeJsString(_courseId));
      previewRubricUrl.append("', 'false')");
    }
    else
    {
      previewRubricUrl.append("viewAssociatedRubrics('");
      previewRubricUrl.append(_associationEntityId);
      previewRubricUrl.append("', '");
      previewRubricUrl.append(escapeJsString(_courseId));
      previewRubricUrl.append("', '");
      previewRubricUrl.append(escapeJsString(_associationEntityTitle));
      previewRubricUrl.append("')");
    }
    _onClickAction = previewRubricUrl.toString();
  }

  /**
   * Keeps letters, digits, space, underscore, hyphen and dot. Every other char becomes a
   * backslash-u escape with four lowercase hex digits, so a quote cannot end the single-quoted JS
   * literal. Example: an apostrophe, code 0x27, becomes backslash, u, 0027.
   */
  private static String escapeJsString(String value)
  {
    if (value == null)
      return null;
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '_'
          || c == '-' || c == '.')
        sb.append(c);
      else
        sb.append(String.format("\\u%04x", (int) c));
    }
    return sb.toString();
  }

  /**
   * Runs after every doEndTag so that a reused instance does not keep an old click action; a
   * leftover action would stop a new one from being built.
   */
  private void reset()
  {
    _title = null;
    _viewRubricUrl = null;
    _onClickAction = null;
    _associationEntityId = null;
    _associationEntityTitle = null;
  }

  private boolean popPreview()
      throws PersistenceException
  {
    List<Rubric> rubrics = ((RubricDbLoader)RubricDbLoader.Default.getInstance()).loadAllRubricsByAssociatedItemId(
        _associationEntityId);
    // Exactly one rubric selects the direct preview; zero rubrics, several, or a null list fall
    // back to the association list view.
    if (rubrics != null && rubrics.size() == 1)
    {
      _rubricId = rubrics.get(0).getId().toExternalString();
      return true;
    }
    return false;
  }

  private boolean canShowRubrics()
  {
    try
    {
      // The checks run left to right and stop at the first false; a persistence failure during
      // them counts as no permission.
      return SecurityUtil.userHasEntitlement(CourseRubricEntitlement.VIEW_COURSE_RUBRICS.getEntitlementUid()) && CourseToolUtil.isToolAvailableForCurrentCourseUser("rubrics") && Id.isValid(_associationEntityId);
    }
    catch (PersistenceException e)
    {
      return false;
    }
  }

  public String getViewRubricUrl()
  {
    return _viewRubricUrl;
  }

  public void setViewRubricUrl(String viewRubricUrl)
  {
    _viewRubricUrl = viewRubricUrl;
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setOnClickAction(String onClickAction)
  {
    _onClickAction = onClickAction;
  }

  public String getOnClickAction()
  {
    return _onClickAction;
  }

  public Id getAssociationEntityId()
  {
    return _associationEntityId;
  }

  public void setAssociationEntityId(Id associtationEntityId)
  {
    this._associationEntityId = associtationEntityId;
  }

  public String getCourseId()
  {
    return _courseId;
  }

  public void setCourseId(String courseId)
  {
    this._courseId = courseId;
  }

  public String getAssociationEntityTitle()
  {
    return _associationEntityTitle;
  }

  public void setAssociationEntityTitle(String entityTitle)
  {
    this._associationEntityTitle = entityTitle;
  }
}
