package blackboard.util.resolver;

import blackboard.data.navigation.NavigationItem;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.impl.NavigationContextHandler;
import blackboard.util.UrlUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's NavigationResolver: the URL parameters that carry the context across
 * navigation bridges.
 */
public class NavigationResolver
{
  /**
   * @param bridge a bridge
   * @return its query string: "nav_bridge=HANDLE" and the context parameters it carries
   */
  public static String getNavBridgeParameters(NavigationItem bridge)
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("nav_bridge", bridge.getInternalHandle());
    params.putAll(NavigationContextHandler.getParameterMap(bridge));
    return UrlUtil.getQueryString(params);
  }

  /** @return the query strings of the bridges the request came through, joined with "&amp;" */
  public static String getNavBridgeParameters()
  {
    StringBuilder sb = new StringBuilder();
    for (NavigationItem bridge : ContextManagerFactory.getInstance().getContext().getNavigationBridgeList())
    {
      if (sb.length() > 0)
      {
        sb.append('&');
      }
      sb.append(getNavBridgeParameters(bridge));
    }
    return sb.toString();
  }
}
