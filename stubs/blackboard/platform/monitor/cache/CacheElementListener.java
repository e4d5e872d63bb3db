package blackboard.platform.monitor.cache;

/**
 * Stand-in for the platform's CacheElementListener: told about changes to a cache's entries.
 */
public interface CacheElementListener
{
  /** An entry was removed. */
  void elementRemoved(CacheElementEvent event);

  /** An entry was added. */
  void elementAdded(CacheElementEvent event);

  /** An entry was evicted. */
  void elementEvicted(CacheElementEvent event);

  /** An entry expired. */
  void elementExpired(CacheElementEvent event);

  /** An entry was updated. */
  void elementUpdated(CacheElementEvent event);
}
