/*
 * Renders one named template with parameters collected before rendering. Parameters are kept in a
 * map, so adding the same key twice keeps only the later value. Each render call loads the
 * template afresh from the shared factory and copies every parameter in. It then evaluates the
 * template as HTML unless another type was set.
 */
package blackboard.servlet.renderer;

import blackboard.platform.resource.TemplateType;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class SimpleTemplateRenderer extends BaseRenderer
{

  private final String _templateName;

  private final Map<String, Object> _params;

  private TemplateType _templateType = TemplateType.HTML;

  public SimpleTemplateRenderer(String templateName)
  {
    _templateName = templateName;
    _params = new HashMap<String, Object>();
  }

  public void setTemplateType(TemplateType templateType)
  {
    _templateType = templateType;
  }

  public void addParameter(String key, Object value)
  {
    _params.put(key, value);
  }

  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate(_templateName);

    for (Map.Entry<String, Object> entry : _params.entrySet())
    {
      template.setParameter(entry.getKey(), entry.getValue());
    }

    template.evaluate(w, _templateType);
  }

}
