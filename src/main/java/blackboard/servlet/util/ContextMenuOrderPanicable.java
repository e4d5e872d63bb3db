package blackboard.servlet.util;

import blackboard.util.memory.Panicable;

/**
 * This class is the panicable implementation of the ContextMenuOrderUtil.
 * Upon low memory, this will reload the cached menu orders from the configuration file.
 */

public class ContextMenuOrderPanicable implements Panicable
{

  /**
   * Memory is not freed here. The cached properties are swapped for a freshly read copy.
   */
  public void cleanupOnLowMemory()
  {
    ContextMenuOrderUtil.getInstance().reloadCache();
  }

}
