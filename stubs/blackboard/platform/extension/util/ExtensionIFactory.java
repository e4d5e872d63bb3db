package blackboard.platform.extension.util;

import blackboard.base.IMultiFactory;
import blackboard.persist.impl.InMemoryStore;

import java.util.Collection;

/**
 * Stand-in for the platform's ExtensionIFactory: the extensions of an extension point are the
 * instances of its type held in the store.
 */
public class ExtensionIFactory
{
  /**
   * @param type the extension point's type
   * @param extensionPoint the extension point's name
   * @param singleton whether each extension is made once
   * @return the factory of the point's extensions
   */
  public static <T> IMultiFactory<T> getMultiFactory(final Class<T> type, String extensionPoint, boolean singleton)
  {
    return new IMultiFactory<T>()
    {
      @Override
      public Collection<T> getInstances()
      {
        return InMemoryStore.getInstance().getAll(type);
      }
    };
  }
}
