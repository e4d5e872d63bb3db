package blackboard.platform.intl;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.impl.ContextImpl;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.config.ConfigurationServiceFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the platform's LocaleManager: the locale of the current request.
 */
public class LocaleManager
{
  /** @return the locale of the current context */
  public BbLocale getLocale()
  {
    return new BbLocale(((ContextImpl)ContextManagerFactory.getInstance().getContext()).getLocale());
  }

  /** @return the system's default locale (the Java default locale) */
  public BbLocale getDefaultLocale()
  {
    return getLocale(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.locale.default", "en_US"));
  }

  /** @return the installed locale of the code (e.g. "fr_FR") from the store, or one made from the code */
  public BbLocale getLocale(String code)
  {
    BbLocale stored = InMemoryStore.getInstance().get(BbLocale.class, code);
    if (stored != null)
    {
      return stored;
    }
    String[] parts = code.split("_", 3);
    return new BbLocale(new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : ""));
  }

  /** @return every installed locale (those in the store, keyed by code) */
  public List<BbLocale> getAll()
  {
    return InMemoryStore.getInstance().getAll(BbLocale.class);
  }

  /** @return the installed locales the newer interface can show: all of them in the stand-in */
  public List<BbLocale> getUltraCompatLocales(boolean includeUnavailable)
  {
    List<BbLocale> result = new ArrayList<BbLocale>();
    for (BbLocale locale : getAll())
    {
      if (includeUnavailable || locale.getIsAvailable())
      {
        result.add(locale);
      }
    }
    return result;
  }
}
