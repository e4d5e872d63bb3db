/*
 * Template loader rooted at the web_analytics folder under the shared content directory that the
 * configuration service reports.
 */
package blackboard.servlet.renderer.external;

import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.resource.TemplateLoader;

public class GoogleAnalyticsTemplateLoader extends TemplateLoader
{

  public GoogleAnalyticsTemplateLoader()
  {
    super(ConfigurationServiceFactory.getInstance().getSharedContentDir(),
        "web_analytics");
  }

}
