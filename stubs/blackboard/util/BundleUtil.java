package blackboard.util;

import blackboard.platform.intl.BundleManagerFactory;

/**
 * Stand-in for the platform's BundleUtil.
 */
public class BundleUtil
{
  /** @return the message of the key in the named bundle */
  public static String getMessage(String bundle, String key)
  {
    return BundleManagerFactory.getInstance().getBundle(bundle).getString(key);
  }

  /** @return the message of the key in the named bundle, with its {0}.. filled from the arguments */
  public static String getFormattedMessage(String bundle, String key, Object[] args)
  {
    return BundleManagerFactory.getInstance().getBundle(bundle).getString(key, args);
  }
}
