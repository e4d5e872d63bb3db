package blackboard.platform.extension.service;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.extension.Extension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the platform's ExtensionRegistry: the extensions of a point are the
 * {@link Extension} registrations for it in the store.
 */
public class ExtensionRegistry
{
  /** @return the extensions registered for the point, in the order stored */
  @SuppressWarnings("unchecked")
  public <T> Collection<T> getExtensions(String point)
  {
    List<T> result = new ArrayList<T>();
    for (Extension e : InMemoryStore.getInstance().getAll(Extension.class))
    {
      if (e.getPoint().equals(point))
      {
        result.add((T)e.getInstance());
      }
    }
    return result;
  }
}
