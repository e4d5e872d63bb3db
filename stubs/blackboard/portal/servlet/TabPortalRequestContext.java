package blackboard.portal.servlet;

/**
 * Stand-in for the platform's TabPortalRequestContext: a portal request shown in a tab; only the
 * names of its URL parameters are used.
 */
public class TabPortalRequestContext
{
  /** The URL parameters of a portal tab request. */
  public enum PortalUrlQueryKey
  {
    /** The id of the tab shown. */
    tabId,
    /** The group of tabs the page belongs to. */
    tab_group,
    /** The id of the tab's tab group. */
    tab_tab_group_id,
    /** The course shown in the tab. */
    course_id,
    /** The tab a course page was opened from. */
    cmp_tab_id,
    /** The group shown. */
    group_id
  }
}
