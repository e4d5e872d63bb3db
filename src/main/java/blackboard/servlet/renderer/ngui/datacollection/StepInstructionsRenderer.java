package blackboard.servlet.renderer.ngui.datacollection;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders instructions as an item of a step through data-collection/stepInstructions.vm.
 */
public class StepInstructionsRenderer extends BaseRenderer
{
  private final String _instructions;

  /**
   * @param instructions the instructions, written as HTML
   */
  public StepInstructionsRenderer(String instructions)
  {
    _instructions = instructions;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("data-collection/stepInstructions.vm");
    template.setParameter("instructions", _instructions);
    template.evaluate(w);
  }
}
