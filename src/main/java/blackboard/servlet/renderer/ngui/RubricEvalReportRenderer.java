/*
 * Renders the rubric evaluation report for one associated entity by filling the rubricEvalReport
 * template with the rubric list, title, report URL and entity id. The constructor only stores
 * these values and render passes them on.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.data.rubric.LightweightRubric;
import blackboard.persist.Id;
import blackboard.platform.resource.TemplateUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

public class RubricEvalReportRenderer extends BaseRenderer
{
  private List<LightweightRubric> _rubrics;
  private String _title;
  private Id _associatedEntityId;
  private String _reportUrl;
 
  public RubricEvalReportRenderer(List<LightweightRubric> rubrics, Id associatedEntityId, String reportUrl, String title)
  {
    _rubrics = rubrics;
    _title = title;
    _associatedEntityId = associatedEntityId;
    _reportUrl = reportUrl;
  }


  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/grade/rubricEvalReport.vm");
    template.setParameter("title", _title);
    // Lets the template tell a single rubric from several; the list must not be null, and neither
    // may the entity id read below.
    template.setParameter("isSingleAssociation", _rubrics.size() == 1);
    template.setParameter("rubrics", _rubrics);
    template.setParameter("reportUrl", _reportUrl);
    template.setParameter("associatedEntityId", _associatedEntityId.toExternalString());
    template.setParameter("util", new TemplateUtil());
    
    template.evaluate(w);
  }
}
