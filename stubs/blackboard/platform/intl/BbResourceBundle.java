package blackboard.platform.intl;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Stand-in for the platform's BbResourceBundle: the messages of one bundle in one locale, read from
 * the class path file bundles/NAME.properties (and its locale variants). A key that is missing
 * comes back as the key itself.
 */
public class BbResourceBundle
{
  private final ResourceBundle _bundle;
  private final Locale _locale;

  BbResourceBundle(String name, Locale locale)
  {
    ResourceBundle bundle;
    try
    {
      bundle = ResourceBundle.getBundle("bundles." + name, locale, BbResourceBundle.class.getClassLoader());
    }
    catch (MissingResourceException e)
    {
      bundle = null;
    }
    _bundle = bundle;
    _locale = locale;
  }

  /** @return the message of the key, or the key when it is missing */
  public String getString(String key)
  {
    String message = find(key);
    return message == null ? key : message;
  }

  /**
   * @param key the key
   * @param emptyIfMissing whether a missing key gives "" instead of the key
   * @return the message of the key
   */
  public String getString(String key, boolean emptyIfMissing)
  {
    String message = find(key);
    return message != null ? message : emptyIfMissing ? "" : key;
  }

  /** @return the message of the key with {0}, {1}... replaced by the arguments */
  public String getString(String key, Object... args)
  {
    String message = find(key);
    return message == null ? key : new MessageFormat(message, _locale).format(args);
  }

  /** @return the message of the key with its named arguments replaced */
  public String getString(String key, MessageArgList args)
  {
    String message = find(key);
    return message == null ? key : args.apply(message);
  }

  /** @return the keys of the bundle */
  public Set<String> getKeys()
  {
    return _bundle == null ? Collections.<String>emptySet() : _bundle.keySet();
  }

  private String find(String key)
  {
    if (_bundle == null || key == null || !_bundle.containsKey(key))
    {
      return null;
    }
    return _bundle.getString(key);
  }

  /** @return the locale of the bundle's messages */
  public BbLocale getLocale()
  {
    return new BbLocale(_locale);
  }
}
