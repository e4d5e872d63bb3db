package blackboard.platform.ultra;

import blackboard.base.IFactory;
import blackboard.base.SingletonFactory;
import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's UltraUiManager: whether the newer user interface is on
 * ("bbconfig.ultra.enabled", default false).
 */
public class UltraUiManager
{
  /** The manager. */
  public static final IFactory<UltraUiManager> Factory = SingletonFactory.getFactory(UltraUiManager.class);

  /** @return whether the newer user interface is on */
  public boolean isUltraUiEnabled()
  {
    return Boolean.parseBoolean(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.ultra.enabled"));
  }
}
