package blackboard.platform.monitor.cache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's CacheMonitor: the listeners of the platform's caches, by cache name.
 * The stand-in's own data has no caches, so the events come from {@link #elementRemoved}.
 */
public class CacheMonitor
{
  private final Map<String, List<CacheElementListener>> _listeners = new ConcurrentHashMap<String, List<CacheElementListener>>();

  /** Adds a listener to the named cache. */
  public void addCacheElementListener(String cacheName, CacheElementListener listener)
  {
    _listeners.computeIfAbsent(cacheName, n -> new CopyOnWriteArrayList<CacheElementListener>()).add(listener);
  }

  /** Removes a listener from the named cache. */
  public void removeCacheElementListener(String cacheName, CacheElementListener listener)
  {
    List<CacheElementListener> listeners = _listeners.get(cacheName);
    if (listeners != null)
    {
      listeners.remove(listener);
    }
  }

  /** Tells the listeners of the named cache that the entry of the key was removed. */
  public void elementRemoved(String cacheName, Object key)
  {
    List<CacheElementListener> listeners = _listeners.get(cacheName);
    if (listeners != null)
    {
      CacheElementEvent event = new CacheElementEvent(new CacheElementEvent.Element(key));
      for (CacheElementListener listener : listeners)
      {
        listener.elementRemoved(event);
      }
    }
  }
}
