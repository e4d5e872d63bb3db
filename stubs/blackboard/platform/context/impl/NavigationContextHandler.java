package blackboard.platform.context.impl;

import blackboard.data.navigation.NavigationItem;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's NavigationContextHandler: the context parameters a navigation bridge
 * carries from the current request (its course and its user).
 */
public class NavigationContextHandler
{
  /**
   * @param bridge the bridge
   * @return "course_id" and "user_id" of the current context, those that are set
   */
  public static Map<String, String> getParameterMap(NavigationItem bridge)
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    Context ctx = ContextManagerFactory.getInstance().getContext();
    if (ctx.getCourse() != null)
    {
      params.put("course_id", ctx.getCourse().getId().toExternalString());
    }
    if (ctx.getUser() != null)
    {
      params.put("user_id", ctx.getUser().getId().toExternalString());
    }
    return params;
  }
}
