/*
 * Template that evaluates against a Velocity engine. When the internal developer license component
 * is available, it first writes a comment naming the template, using HTML or CSS comment syntax as
 * requested.
 */
package blackboard.servlet.renderer.external;

import blackboard.platform.LicenseComponent;
import blackboard.platform.resource.Template;
import blackboard.platform.resource.TemplateType;

import java.io.Writer;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class RendererTemplate extends Template
{

  public RendererTemplate(String templateName, VelocityEngine engine)
  {
    super(templateName, engine);
  }

  @Override
  public void evaluate(Writer w)
  {
    evaluate(w, TemplateType.HTML);
  }

  public void evaluate(Writer w, TemplateType templateType)
  {
    if (LicenseComponent.INTERNAL_DEVELOPER.isAvailable())
    {
      try
      {
        if (templateType == TemplateType.HTML)
        {
          // Other template types get no marker comment; the template's own output still follows
          // through the super call.
          w.write("\n<!-- " + _templateName + " -->\n");
        }
        else if (templateType == TemplateType.CSS)
        {
          w.write("\n/* " + _templateName + " */\n");
        }
      }
      catch (Exception e)
      {
        throw new RuntimeException("Renderer template processing failed.", e);
      }
    }
    super.evaluate(w);
  }

  protected void addDefaultParameters(VelocityContext context)
  {
    // Puts a RendererTemplateUtil into the given context under the name util.
    context.put("util", new RendererTemplateUtil());
  }

}
