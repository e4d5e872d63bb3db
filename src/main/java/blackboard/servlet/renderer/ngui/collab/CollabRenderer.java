package blackboard.servlet.renderer.ngui.collab;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * The two-column layout of a collaboration tool page (blogs, journals, wikis): the left and right
 * columns given by the collabLeftColumn and collabRightColumn tags, styled with the page's CSS prefix.
 */
public class CollabRenderer extends BaseRenderer
{
  private final String _cssPrefix;
  private final Renderer _leftColumnRenderer;
  private final Renderer _rightColumnRenderer;

  /**
   * @param cssPrefix the prefix of the CSS classes
   * @param leftColumnRenderer the left column, or null
   * @param rightColumnRenderer the right column, or null
   */
  public CollabRenderer(String cssPrefix, Renderer leftColumnRenderer, Renderer rightColumnRenderer)
  {
    _cssPrefix = cssPrefix;
    _leftColumnRenderer = leftColumnRenderer;
    _rightColumnRenderer = rightColumnRenderer;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collab.vm");
    template.setParameter("cssPrefix", _cssPrefix);
    template.setParameter("leftColumn", renderedOrNull(_leftColumnRenderer));
    template.setParameter("rightColumn", renderedOrNull(_rightColumnRenderer));
    template.evaluate(w);
  }

  /** @return what the renderer writes, or null for none */
  private static String renderedOrNull(Renderer renderer) throws IOException
  {
    return renderer == null ? null : renderer.render();
  }
}
