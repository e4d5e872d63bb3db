package blackboard.platform.intl;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.impl.ContextImpl;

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
    return new BbLocale(java.util.Locale.getDefault());
  }
}
