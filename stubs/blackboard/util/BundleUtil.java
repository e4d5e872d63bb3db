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

  /**
   * @return the message of the key in the bundle of the request's locale, with its {0}-style
   *         placeholders left as they are
   */
  public static String getResolvedMessage(String bundle, String key)
  {
    return getMessage(bundle, key);
  }

  /** @return the message of the key in the named bundle, with {0}-style placeholders filled from the arguments */
  public static String getFormattedMessage(String bundle, String key, Object[] args)
  {
    return BundleManagerFactory.getInstance().getBundle(bundle).getString(key, args);
  }
}
