package blackboard.servlet.renderer.ngui;

import blackboard.servlet.data.ngui.AccordionToggle;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * Renders an accordion: its sections, each a toggle header and its content, from
 * page/accordion.vm.
 */
public class AccordionRenderer extends BaseRenderer
{
  private final List<AccordionToggle> _toggles;

  /**
   * @param toggles the sections, in order
   */
  public AccordionRenderer(List<AccordionToggle> toggles)
  {
    _toggles = toggles;
  }

  /** Writes the accordion. */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/accordion.vm");
    template.setParameter("toggles", _toggles);
    template.evaluate(w);
  }
}
