package blackboard.platform.social.profile;

/**
 * Stand-in for the platform's ProfileProviderFactory.
 */
public class ProfileProviderFactory
{
  private static final ProfileProvider INSTANCE = new ProfileProvider();

  /** @return the provider */
  public static ProfileProvider getInstance()
  {
    return INSTANCE;
  }
}
