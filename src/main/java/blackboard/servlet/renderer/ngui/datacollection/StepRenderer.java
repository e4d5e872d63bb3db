package blackboard.servlet.renderer.ngui.datacollection;

import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renders one numbered step of a data collection form. The classic step tag writes it in two
 * parts, the start before its body and the end after it.
 */
public class StepRenderer
{
  private final String _id;
  private final String _title;
  private final String _instructions;
  private int _number;

  /**
   * @param id the step's element id, or null
   * @param title the step's title
   * @param instructions the step's instructions, or null
   */
  public StepRenderer(String id, String title, String instructions)
  {
    _id = id;
    _title = title;
    _instructions = instructions;
  }

  /**
   * @param number the step's number as shown
   */
  public void setNumber(int number)
  {
    _number = number;
  }

  /**
   * Writes the start of the step (number, title, instructions), which its body follows.
   *
   * @param w where to write
   */
  public void renderLegacyStart(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("data-collection/legacyStepStart.vm");
    template.setParameter("id", _id);
    template.setParameter("number", _number);
    template.setParameter("title", _title);
    template.setParameter("instructions", _instructions);
    template.evaluate(w);
  }

  /**
   * Writes the end of the step, after its body.
   *
   * @param w where to write
   */
  public void renderLegacyEnd(Writer w)
  {
    RendererTemplateFactory.getInstance().loadTemplate("data-collection/legacyStepEnd.vm").evaluate(w);
  }
}
