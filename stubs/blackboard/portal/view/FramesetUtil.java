package blackboard.portal.view;

import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's FramesetUtil: the portal page a user lands on.
 */
public class FramesetUtil
{
  /** @return the portal's default tab (setting "bbconfig.portal.default.tab.url") */
  public static String getDefaultTabUrl()
  {
    return ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.portal.default.tab.url", "/webapps/portal/");
  }
}
