package blackboard.servlet.renderinghook;

import blackboard.platform.log.LogServiceFactory;

/**
 * Collects the html that {@link RenderingHook} extensions add at a place in a page.
 */
public class RenderingHookUtil
{
  private RenderingHookUtil()
  {
  }

  /**
   * Joins the content of every registered hook for the given place, in registration order. A hook
   * that fails is logged and left out, so it cannot break the page.
   *
   * @param key the place in the page
   * @return the joined html; empty, never null, when no hook adds anything
   */
  public static String getContent(RenderingHookKey key)
  {
    StringBuilder content = new StringBuilder();
    for (RenderingHook hook : RenderingHook.Factory.getInstances())
    {
      try
      {
        if (hook.getKey() == key)
        {
          String hookContent = hook.getContent();
          if (hookContent != null)
          {
            content.append(hookContent);
          }
        }
      }
      catch (RuntimeException e)
      {
        LogServiceFactory.getInstance().logError("Rendering hook " + hook.getClass().getName() + " failed for " + key, e);
      }
    }
    return content.toString();
  }
}
