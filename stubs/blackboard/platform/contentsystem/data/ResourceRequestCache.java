package blackboard.platform.contentsystem.data;

/**
 * Stand-in for the platform's ResourceRequestCache: caches content system files for the rest of a
 * request. The stand-in reads them from memory, so there is nothing to cache.
 */
public class ResourceRequestCache
{
  /** Turns the cache on for the current request; nothing to do here. */
  public static void enableRequestCache()
  {
  }
}
