package blackboard.servlet.renderer.ngui.collab;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * The hidden HTML templates the collaboration page script copies to show comments, bound to the
 * page's script proxy.
 */
public class CollabTemplatesRenderer extends BaseRenderer
{
  private final String _jsProxy;

  /**
   * @param jsProxy the script object that loads and saves the comments
   */
  public CollabTemplatesRenderer(String jsProxy)
  {
    _jsProxy = jsProxy;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("collab/collabTemplates.vm");
    template.setParameter("jsProxy", _jsProxy);
    template.evaluate(w);
  }
}
