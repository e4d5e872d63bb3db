package blackboard.platform.authentication;

import blackboard.base.IFactory;
import blackboard.base.SingletonFactory;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's AuthenticationProviderManagerEx: the providers put in the
 * InMemoryStore. With none there, the installation signs in the older (legacy) way.
 */
public class AuthenticationProviderManagerEx
{
  /** Gives the manager. */
  public static final IFactory<AuthenticationProviderManagerEx> Factory = SingletonFactory.getFactory(AuthenticationProviderManagerEx.class);

  /** @return whether no provider is set up, so the legacy sign-in is used */
  public boolean isUsingLegacyAuth()
  {
    return InMemoryStore.getInstance().getAll(AuthenticationProvider.class).isEmpty();
  }

  /** @return the providers that take a user name and password */
  public List<AuthenticationProvider> loadUserPassAuthenticationProviders(boolean availableOnly)
  {
    return load(false);
  }

  /** @return the providers that redirect to another site */
  public List<AuthenticationProvider> loadRedirectAuthenticationProviders(boolean availableOnly)
  {
    return load(true);
  }

  private List<AuthenticationProvider> load(boolean redirect)
  {
    List<AuthenticationProvider> result = new ArrayList<AuthenticationProvider>();
    for (AuthenticationProvider provider : InMemoryStore.getInstance().getAll(AuthenticationProvider.class))
    {
      if (provider.isRedirect() == redirect)
      {
        result.add(provider);
      }
    }
    return result;
  }
}
