package blackboard.servlet.renderer.ngui.customformbuilder;

import blackboard.data.content.LessonPlanComponent;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Renders the summary of a lesson plan: its description, the components students see, each under
 * its title with the text it shows (section headings as headings), and the panel of the standards
 * or objectives the plan is aligned with.
 */
public class LessonPlanSummaryRenderer extends BaseRenderer
{
  private final String _description;
  private final List<LessonPlanComponent> _components;
  private final String _alignmentsLabel;
  private final String _alignmentsHtml;

  /**
   * @param description the plan's description as shown (HTML), or empty
   * @param components the components to show, their display values set
   * @param alignmentsLabel the title of the alignments panel, or null for no panel
   * @param alignmentsHtml the alignments panel's HTML, or null
   */
  public LessonPlanSummaryRenderer(String description, List<LessonPlanComponent> components, String alignmentsLabel,
                                   String alignmentsHtml)
  {
    _description = description;
    _components = components;
    _alignmentsLabel = alignmentsLabel;
    _alignmentsHtml = alignmentsHtml;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("customformbuilder/lessonPlanSummary.vm");
    template.setParameter("description", _description);
    template.setParameter("components", _components);
    template.setParameter("alignmentsLabel", _alignmentsLabel);
    template.setParameter("alignmentsHtml", _alignmentsHtml);
    template.evaluate(w);
  }
}
