/*
 * Renders the grading panel for a collaboration item by filling the collabGrading template with
 * permission flags, a wrapped grade record, a nonce form field and rubric HTML. The constructor
 * only stores these values. render registers two scripts, records the current time and evaluates
 * the template into the writer.
 */
package blackboard.servlet.renderer.ngui.collab;

import blackboard.platform.collab.CollabGradeData;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.collab.CollabGradeDataWrapper;

import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class CollabGradingRenderer extends BaseRenderer
{
  private boolean _canGrade;
  private boolean _canViewRubric;
  private boolean _canViewReadOnlyRubric;
  private CollabGradeDataWrapper _collabGrade;
  private String _nonceField;
  private String _onClickExtendedHelp;
  private String _viewRubricHtml;
  private String _viewReadOnlyRubricHtml;
  
  public CollabGradingRenderer(boolean canGrade, boolean canViewRubric, boolean canViewReadOnlyRubric, CollabGradeData collabGrade,
      String nonceField, String onClickExtendedHelp, String viewRubricHtml, String viewReadOnlyRubricHtml, ServletRequest request)
  {
    // When the request is not an HTTP request, the wrapper gets null in its place.
    HttpServletRequest hRequest = null;
    if(request instanceof HttpServletRequest)
    {
      hRequest = (HttpServletRequest)request;
    }
    _collabGrade = new CollabGradeDataWrapper(collabGrade, hRequest);
    _nonceField = nonceField;
    _canGrade = canGrade;
    _onClickExtendedHelp = onClickExtendedHelp;
    _canViewRubric = canViewRubric;
    _canViewReadOnlyRubric = canViewReadOnlyRubric;
    _viewRubricHtml = viewRubricHtml;
    _viewReadOnlyRubricHtml = viewReadOnlyRubricHtml;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    // The scripts are registered before the template is evaluated, so they are in place before
    // this output is written.
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    resourceIncludeUtil.addJsFile("/javascript/validateForm.js");
    resourceIncludeUtil.addJsFile("/javascript/numberLocalizer.js");
    
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collabGrading.vm");
    template.setParameter("canGrade", _canGrade);
    template.setParameter("onClickExtendedHelp", _onClickExtendedHelp);
    template.setParameter("collabGrade", _collabGrade);
    template.setParameter("nonceInput", _nonceField);
    template.setParameter("canViewRubric", _canViewRubric);
    template.setParameter("canViewReadOnlyRubric", _canViewReadOnlyRubric);
    // Current time in epoch milliseconds, taken at render time rather than at construction.
    template.setParameter("lastViewedTime", Calendar.getInstance().getTimeInMillis());
    
    // Rubric HTML reaches the template only with its matching permission; otherwise the parameter
    // is never set, even when HTML was passed in.
    if(_canViewRubric)
    {
      template.setParameter("viewRubricHtml", _viewRubricHtml);
    }
    
    if(_canViewReadOnlyRubric)
    {
      template.setParameter("viewReadOnlyRubricHtml", _viewReadOnlyRubricHtml);
    }
    template.evaluate(w);
  }
}
