package blackboard.platform.intl;

/**
 * Stand-in for the platform's LocalizationUtil: messages of a bundle in the current locale.
 */
public class LocalizationUtil
{
  /** @return the message of the key in the named bundle, or the key when it is missing */
  public static String getBundleString(String bundle, String key)
  {
    return BundleManagerFactory.getInstance().getBundle(bundle).getString(key);
  }
}
