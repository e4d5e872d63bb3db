package blackboard.persist.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's database: the objects a page, the start or a test put here, by type
 * and key. The loaders of the stand-in read from it.
 */
public class InMemoryStore
{
  private static final InMemoryStore INSTANCE = new InMemoryStore();

  private final Map<Class<?>, Map<Object, Object>> _objects = new ConcurrentHashMap<Class<?>, Map<Object, Object>>();

  /** @return the store */
  public static InMemoryStore getInstance()
  {
    return INSTANCE;
  }

  /** Stores an object under a key. */
  public synchronized <T> void put(Class<T> type, Object key, T value)
  {
    _objects.computeIfAbsent(type, t -> new LinkedHashMap<Object, Object>()).put(key, value);
  }

  /** @return the object stored under the key, or null */
  public synchronized <T> T get(Class<T> type, Object key)
  {
    Map<Object, Object> objects = _objects.get(type);
    return key == null || objects == null ? null : type.cast(objects.get(key));
  }

  /** @return every object of the type, in the order stored */
  public synchronized <T> List<T> getAll(Class<T> type)
  {
    List<T> result = new ArrayList<T>();
    Map<Object, Object> objects = _objects.get(type);
    if (objects != null)
    {
      for (Object o : objects.values())
      {
        result.add(type.cast(o));
      }
    }
    return result;
  }

  /** Forgets everything. */
  public synchronized void clear()
  {
    _objects.clear();
  }

  /** Forgets the object stored under the key. */
  public synchronized void remove(Class<?> type, Object key)
  {
    Map<Object, Object> objects = _objects.get(type);
    if (objects != null)
    {
      objects.remove(key);
    }
  }
}
