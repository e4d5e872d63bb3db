package blackboard.servlet.renderer.ngui.datacollection;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

/**
 * Renders a whole data collection through data-collection/dataCollection.vm: the top submit area,
 * the step groups with their steps numbered on across the groups, and the submit step numbered
 * after the last step.
 */
public class DataCollectionRenderer extends BaseRenderer
{
  private final List<StepGroupRenderer> _stepGroups;
  private final SubmitStepRenderer _submitStep;
  private final String _bodyHtml;
  private final boolean _markUnsavedChanges;
  private final String _id;

  /**
   * @param stepGroups the step groups, or null for none
   * @param submitStep the submit step, or null for none
   * @param bodyHtml content of the data collection outside its steps
   * @param markUnsavedChanges whether the page warns of unsaved changes
   * @param id the id of the data collection's container, or null
   */
  public DataCollectionRenderer(List<StepGroupRenderer> stepGroups, SubmitStepRenderer submitStep, String bodyHtml,
                                boolean markUnsavedChanges, String id)
  {
    _stepGroups = stepGroups;
    _submitStep = submitStep;
    _bodyHtml = bodyHtml;
    _markUnsavedChanges = markUnsavedChanges;
    _id = id;
  }

  @Override
  public void render(Writer w)
  {
    int number = 1;
    StringWriter groups = new StringWriter();
    if (_stepGroups != null)
    {
      for (StepGroupRenderer group : _stepGroups)
      {
        number = group.numberSteps(number);
        group.render(groups);
      }
    }
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("data-collection/dataCollection.vm");
    template.setParameter("id", _id);
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("markUnsavedChanges", _markUnsavedChanges);
    template.setParameter("stepGroupsHtml", groups.toString());
    if (_submitStep != null)
    {
      _submitStep.setNumber(number);
      _submitStep.setMarkUnsavedChanges(_markUnsavedChanges);
      template.setParameter("topSubmitHtml", _submitStep.renderTopSubmitArea());
      template.setParameter("submitStepHtml", _submitStep.render(true));
    }
    template.evaluate(w);
  }
}
