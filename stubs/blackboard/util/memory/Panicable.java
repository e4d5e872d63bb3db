package blackboard.util.memory;

/**
 * Stand-in for the platform's Panicable: something that can give up cached memory when the system
 * runs low. The stand-in never runs low, so nothing calls it.
 */
public interface Panicable
{
  /** Frees or renews what the object caches. */
  void cleanupOnLowMemory();
}
