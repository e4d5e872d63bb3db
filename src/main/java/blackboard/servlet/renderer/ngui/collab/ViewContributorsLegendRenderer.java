/*
 * Renders the collaboration contributors legend from a template, adding the grade-related legend
 * entries only when the flag given at construction is true.
 */
package blackboard.servlet.renderer.ngui.collab;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

public class ViewContributorsLegendRenderer extends BaseRenderer
{
  boolean _showGradeRelatedLegends = false;

  public ViewContributorsLegendRenderer(boolean showGradeRelatedLegends)
  {
    _showGradeRelatedLegends = showGradeRelatedLegends;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/viewContributorsLegend.vm");

    // The parameter is set only when the flag is true; when it is false the parameter is left off
    // rather than set to false.
    if(_showGradeRelatedLegends)
    {
      template.setParameter("showGradeLegends", true);
    }
    template.evaluate(w);
  }
}
