package blackboard.servlet.renderer.ngui.datacollection;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

/**
 * Renders a group of steps through data-collection/stepGroup.vm, numbering its steps on from the
 * number given.
 */
public class StepGroupRenderer extends BaseRenderer
{
  private final String _title;
  private final boolean _isDefaultGroup;
  private final List<StepRenderer> _steps;
  private int _firstNumber = 1;

  /**
   * @param title the title of the group
   * @param isDefaultGroup whether the group only gathers steps that were put in no group; it shows
   *          no title of its own
   * @param steps the steps, in order
   */
  public StepGroupRenderer(String title, boolean isDefaultGroup, List<StepRenderer> steps)
  {
    _title = title;
    _isDefaultGroup = isDefaultGroup;
    _steps = steps;
  }

  /**
   * Numbers the steps of the group from the given number.
   *
   * @param firstNumber the number of the first step
   * @return the number of the step that would come next
   */
  public int numberSteps(int firstNumber)
  {
    _firstNumber = firstNumber;
    int number = firstNumber;
    for (StepRenderer step : _steps)
    {
      step.setNumber(number++);
    }
    return number;
  }

  @Override
  public void render(Writer w)
  {
    StringWriter steps = new StringWriter();
    for (StepRenderer step : _steps)
    {
      step.render(steps);
    }
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("data-collection/stepGroup.vm");
    if (!_isDefaultGroup && StringUtil.notEmpty(_title))
    {
      template.setParameter("title", _title);
    }
    template.setParameter("isDefaultGroup", _isDefaultGroup);
    template.setParameter("firstNumber", _firstNumber);
    template.setParameter("stepsHtml", steps.toString());
    template.evaluate(w);
  }
}
