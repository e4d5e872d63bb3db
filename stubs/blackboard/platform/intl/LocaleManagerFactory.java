package blackboard.platform.intl;

/**
 * Stand-in for the platform's LocaleManagerFactory.
 */
public class LocaleManagerFactory
{
  private static final LocaleManager INSTANCE = new LocaleManager();

  /** @return the locale manager */
  public static LocaleManager getInstance()
  {
    return INSTANCE;
  }
}
