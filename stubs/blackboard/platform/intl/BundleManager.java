package blackboard.platform.intl;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's BundleManager: bundles in the locale of the current request.
 */
public class BundleManager
{
  /** @return the named bundle in the current locale */
  public BbResourceBundle getBundle(String name)
  {
    return new BbResourceBundle(name, LocaleManagerFactory.getInstance().getLocale().getLocaleObject());
  }

  /** @return the bundle of an installed extension: none, as the stand-in has no extensions */
  public BbResourceBundle getPluginBundle(Id pluginId)
  {
    return null;
  }

  /** @return the named bundle in the locale of the code (e.g. "en_US") */
  public BbResourceBundle getBundle(String name, String locale)
  {
    return new BbResourceBundle(name, LocaleManagerFactory.getInstance().getLocale(locale).getLocaleObject());
  }
}
