package blackboard.util;

import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's GeneralUtil: installation details from the settings.
 */
public class GeneralUtil
{
  /** @return whether the installation may show its version ("bbconfig.server.tokens", default false) */
  public static boolean isServerTokensEnabled()
  {
    return Boolean.parseBoolean(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.server.tokens"));
  }

  /** @return the marketed product version ("bbconfig.version.market", default "") */
  public static String getMarketProductVersion()
  {
    return StringUtil.valueOf(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.version.market"), "");
  }

  /**
   * @param featureName a feature still under development
   * @return whether it is switched on (setting "bbconfig.feature.NAME", default false)
   */
  public static boolean isDevelopmentFeatureEnabled(String featureName)
  {
    return Boolean.parseBoolean(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.feature." + featureName, "false"));
  }
}
