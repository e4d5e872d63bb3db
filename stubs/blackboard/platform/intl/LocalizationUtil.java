package blackboard.platform.intl;

/**
 * Stand-in for the platform's LocalizationUtil: messages of the request's locale.
 */
public class LocalizationUtil
{
  /** @return the message of the key in the named bundle (the key itself when the bundle lacks it) */
  public static String getBundleString(String bundleName, String key)
  {
    return BundleManagerFactory.getInstance().getBundle(bundleName).getString(key);
  }
}
