package blackboard.portal.view;

import blackboard.data.navigation.Tab;
import blackboard.data.navigation.TabControl;
import blackboard.persist.impl.InMemoryStore;

import java.util.List;
import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's FramesetUtil: the portal's tab pages.
 */
public class FramesetUtil
{
  /** @return the page of the first tab in the store, or the portal's tab page when there is none */
  public static String getDefaultTabUrl()
  {
    List<Tab> tabs = InMemoryStore.getInstance().getAll(Tab.class);
    return tabs.isEmpty() ? "/webapps/portal/execute/tabs/tabAction" : TabControl.createInstance(tabs.get(0)).getUrl();
  }

  /**
   * @param tabTabGroupStr the external id of a portal tab place, or empty
   * @param url a page
   * @return the page opened in the tab place (its id added as tab_tab_group_id), or the page when
   *         there is none
   */
  public static String getTabTabGroupIdUrl(String tabTabGroupStr, String url)
  {
    if (tabTabGroupStr == null || tabTabGroupStr.isEmpty())
    {
      return url;
    }
    return blackboard.util.UrlUtil.addParameterToUrl(url, "tab_tab_group_id", tabTabGroupStr, true);
  }
}
