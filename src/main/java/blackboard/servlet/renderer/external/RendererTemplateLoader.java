package blackboard.servlet.renderer.external;

import blackboard.platform.resource.TemplateLoader;

/**
 * This provides the path to the location of the renderer template files. See the parent class
 * {@link TemplateLoader} for further details.
 */
public class RendererTemplateLoader extends TemplateLoader
{

  public RendererTemplateLoader()
  {
    // The template path is relative, unlike the analytics loader which uses the shared content
    // directory.
    super("config/internal/renderers");
  }

}
