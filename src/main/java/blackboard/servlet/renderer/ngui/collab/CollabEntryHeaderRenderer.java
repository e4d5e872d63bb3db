package blackboard.servlet.renderer.ngui.collab;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderer.ngui.ButtonRenderer;

import java.io.IOException;
import java.io.Writer;

/**
 * The header of a collaboration entry: the author's name (an anchor when one is named), the
 * header HTML and an optional button.
 */
public class CollabEntryHeaderRenderer extends BaseRenderer
{
  private final String _name;
  private final String _nameAnchor;
  private final String _body;
  private final ButtonRenderer _button;

  /**
   * @param name the author's name HTML, or null
   * @param nameAnchor the anchor name of the entry, or null
   * @param body the header HTML
   * @param button the button, or null
   */
  public CollabEntryHeaderRenderer(String name, String nameAnchor, String body, ButtonRenderer button)
  {
    _name = name;
    _nameAnchor = nameAnchor;
    _body = body;
    _button = button;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collabEntryHeader.vm");
    template.setParameter("name", _name);
    template.setParameter("nameAnchor", _nameAnchor);
    template.setParameter("body", _body);
    template.setParameter("button", _button == null ? null : _button.render());
    template.evaluate(w);
  }
}
