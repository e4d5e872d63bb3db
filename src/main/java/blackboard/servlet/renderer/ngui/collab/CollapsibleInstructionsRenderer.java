package blackboard.servlet.renderer.ngui.collab;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * Instructions of a collaboration page that the user can fold away: a description, the link that
 * folds or unfolds them, and the instructions HTML, shown or folded as the user last left them.
 */
public class CollapsibleInstructionsRenderer extends BaseRenderer
{
  private final String _description;
  private final String _toggleMessage;
  private final String _body;
  private final boolean _visible;

  /**
   * @param description the description, or null
   * @param toggleMessage the label of the fold/unfold link
   * @param body the instructions HTML
   * @param visible whether the instructions are shown
   */
  public CollapsibleInstructionsRenderer(String description, String toggleMessage, String body, boolean visible)
  {
    _description = description;
    _toggleMessage = toggleMessage;
    _body = body;
    _visible = visible;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collapsibleInstructions.vm");
    template.setParameter("description", _description);
    template.setParameter("toggleMessage", _toggleMessage);
    template.setParameter("body", _body);
    template.setParameter("visible", _visible);
    template.evaluate(w);
  }
}
