package blackboard.platform.intl;

/**
 * Stand-in for the platform's LocalizationUtil: shortcuts to localized messages.
 */
public class LocalizationUtil
{
  /** @return the message of a key in the named bundle of the current locale (the key when missing) */
  public static String getBundleString(String bundleName, String key)
  {
    return BundleManagerFactory.getInstance().getBundle(bundleName).getString(key);
  }}
