package blackboard.servlet.util;

import blackboard.platform.config.ConfigurationService;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.PropertiesUtil;

import java.io.File;
import java.util.Properties;

/**
 * ContextMenuOrderUtil is a cached accessor utility for the contextMenuOrder property file.  This
 * file governs the order of elements within various context menus.
 */

public final class ContextMenuOrderUtil
{

  public static final String CONFIG_LOCATION = "config/internal/contextMenuOrder.properties";


  /**
   * Returns the instance of the ContextMenuOrderUtil.
   *
   * @return The instance of the ContextMenuOrderUtil.
   */
  public static synchronized ContextMenuOrderUtil getInstance()
  {
    // Synchronized lazy creation ensures only one instance is built, and its constructor loads the
    // file once.
    if (_instance == null)
    {
      _instance = new ContextMenuOrderUtil();
    }
    return _instance;
  }


  /**
   * Constructor.  This is intended to be a singleton.  Hence the private access modifier.
   */
  private ContextMenuOrderUtil()
  {
    reloadCache();
  }


  /**
   * Plant a brand new cache.  This is mostly provided to enable the {@link Panicable}
   * implementation.
   */
  public synchronized void reloadCache()
  {
    try
    {
      // load our properties
      ConfigurationService service = ConfigurationServiceFactory.getInstance();
      File contextMenuConfigFile =
          new File(service.getBlackboardDir(), CONFIG_LOCATION);
      // The file is resolved relative to the Blackboard directory from the configuration service.
      _orders = PropertiesUtil.loadFromFile(contextMenuConfigFile);
    }
    catch (Exception e)
    {
      LogServiceFactory.getInstance().logError(
          "Could not load context menu orders from contextMenuOrder.properties", e);
      // On any load failure the cache becomes empty rather than null, so getOrder returns null for
      // every key instead of throwing.
      _orders = new Properties();
    }
  }


  /**
   * Returns the value associated with the requested order.  If no value is provided in the
   * properties file, null is returned.
   *
   * @param contextMenuKey
   * @return The value associated for the key.
   */
  public synchronized String getOrder(String contextMenuKey)
  {
    // Synchronized with reloadCache, so a lookup never sees _orders partway through a swap.
    return _orders.getProperty(contextMenuKey);
  }


  private static ContextMenuOrderUtil _instance;
  private Properties _orders;

}
