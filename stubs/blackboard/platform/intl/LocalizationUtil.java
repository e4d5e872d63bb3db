package blackboard.platform.intl;

/**
 * Stand-in for the platform's LocalizationUtil: shortcuts to localized messages.
 */
public class LocalizationUtil
{
  /** @return the message of a key in the named bundle of the current locale */
  public static String getBundleString(String bundleName, String key)
  {
    return BundleManagerFactory.getInstance().getBundle(bundleName).getString(key);
 * Stand-in for the platform's LocalizationUtil: messages of the named bundles.
 */
public class LocalizationUtil
{
  /** @return the message of the key in the named bundle (the key itself when missing) */
  public static String getBundleString(String bundle, String key)
  {
    return BundleManagerFactory.getInstance().getBundle(bundle).getString(key);
  }
}
