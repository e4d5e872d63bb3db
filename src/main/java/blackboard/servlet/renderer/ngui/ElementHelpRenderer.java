/*
 * Renders element help text through the data-collection/elementHelp.vm template, adding an id
 * parameter only when one was given.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

public class ElementHelpRenderer
  extends BaseRenderer
{
  /**
   * Either constructor replaces this empty default with whatever it receives, including null.
   */
  private String _helpText = "";
  private String _id;

  public ElementHelpRenderer(String helpText)
  {
    _helpText = helpText;
  }
  
  public ElementHelpRenderer(String helpText, String id)
  {
    _helpText = helpText;
    _id = id;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("data-collection/elementHelp.vm");
    tagTemplate.setParameter("helpText", _helpText);
    // A null or empty id, as left by the one-argument constructor, sets no id parameter.
    if(StringUtil.notEmpty(_id))
    {
      tagTemplate.setParameter("id", _id);
    }
    tagTemplate.evaluate(w);
  }
}
