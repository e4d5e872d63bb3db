/*
 * Logs each page view as one line: type, user name or "-", request URI, any navigation item.
 */
package blackboard.platform.tracking;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.data.user.User;
import blackboard.platform.context.Context;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.tracking.data.TrackingEvent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * Stand-in for the platform's TrackingEventManager: page views go to the log.
 */
public class TrackingEventManager
{
  /** Records that the current user saw a page. */
  public void postWebTrackingEvent(String navItem, NavigationItemControl nic, Context ctx, PageContext pageContext,
                                   TrackingEvent.Type type)
  {
    User user = ctx.getUser();
    LogServiceFactory.getInstance().logInfo("tracking " + type + " " + (user == null ? "-" : user.getUserName()) + " "
                                            + ((HttpServletRequest)pageContext.getRequest()).getRequestURI()
                                            + (navItem == null ? "" : " " + navItem));
  }
}
