package blackboard.persist;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's VolatileSessionCache: objects kept for a while under a key (e.g. a
 * list's collection between its pages), in memory.
 */
public class VolatileSessionCache
{
  private static final VolatileSessionCache INSTANCE = new VolatileSessionCache();

  private final Map<String, Object> _objects = new ConcurrentHashMap<String, Object>();

  /** @return the cache */
  public static VolatileSessionCache getInstance()
  {
    return INSTANCE;
  }

  /** @return the cache key a request names in the parameter, or null */
  public static String getKey(HttpServletRequest request, String parameterName)
  {
    return request.getParameter(parameterName);
  }

  /** Keeps an object under the key. */
  public void putObjectInCache(Object object, String key)
  {
    _objects.put(key, object);
  }

  /** @return the object kept under the key, or null */
  public Object getObjectByKey(String key)
  {
    return _objects.get(key);
  }

  /** Forgets the object kept under the key. */
  public void flushByKey(String key)
  {
    _objects.remove(key);
  }
}
