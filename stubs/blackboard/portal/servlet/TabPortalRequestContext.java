package blackboard.portal.servlet;

/**
 * Stand-in for the platform's TabPortalRequestContext: the request parameters of portal pages.
 */
public class TabPortalRequestContext
{
  /** Query parameters portal URLs carry. */
  public enum PortalUrlQueryKey
  {
    /** The tab group whose tab is shown. */
    tab_group
  }
}
