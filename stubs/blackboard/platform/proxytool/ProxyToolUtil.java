package blackboard.platform.proxytool;

import blackboard.platform.plugin.ContentHandler;

/**
 * Stand-in for the platform's ProxyToolUtil: tools served by other servers. None are registered in
 * the stand-in.
 */
public class ProxyToolUtil
{
  private static final ProxyToolUtil INSTANCE = new ProxyToolUtil();

  /** @return the util */
  public static ProxyToolUtil getInstance()
  {
    return INSTANCE;
  }

  /** @return the state of the proxy tool behind the kind of content, or null when none is */
  public String getProxyToolState(ContentHandler handler)
  {
    return null;
  }
}
