package blackboard.platform.nautilus.service;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.nautilus.DiscoverableModule;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's DiscoverableModuleFactory: the tools that send notifications are the
 * modules in the store.
 */
public class DiscoverableModuleFactory
{
  /** The installed modules. */
  public static final class Default
  {
    /** @return the modules, in the order stored */
    public static Collection<DiscoverableModule> getModules()
    {
      return InMemoryStore.getInstance().getAll(DiscoverableModule.class);
    }

    /** @return the modules by their tool's type */
    public static Map<String, DiscoverableModule> getModulesMap()
    {
      Map<String, DiscoverableModule> result = new LinkedHashMap<String, DiscoverableModule>();
      for (DiscoverableModule module : getModules())
      {
        result.put(module.getSourceInfo().getType(), module);
      }
      return result;
    }
  }
}
