/*
 * Fills the showRubrics Velocity template with a title, a view URL and an onclick action, and
 * writes the result to the given writer. The constructor only stores the three values, and render
 * passes them on unchanged. Each render reloads the template, so repeated calls produce the same
 * output.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
  * Show View Rubric Renderer.
  */
public class ShowViewRubricRenderer extends BaseRenderer
{

  /**
   * ShowViewRubricRenderer
   * @param title title
   * @param viewRubricUrl viewRubricUrl
   * @param onClickAction onClickAction
   */
  public ShowViewRubricRenderer(String title, 
       String viewRubricUrl, String onClickAction)
  {
    _title = title;
    _viewRubricUrl = viewRubricUrl;
    _onClickAction = onClickAction;
  }
  
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/grid/showRubrics.vm");
    template.setParameter("title", _title);
    template.setParameter("viewRubricUrl", _viewRubricUrl);
    template.setParameter("onClickAction", _onClickAction);
    template.evaluate(w);
  }

  private String _title;
  private String _viewRubricUrl;
  private String _onClickAction;
}
