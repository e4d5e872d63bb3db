package blackboard.data.navigation;

import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's TabControl: a portal tab as the current user meets it.
 */
public class TabControl
{
  private final Tab _tab;

  private TabControl(Tab tab)
  {
    _tab = tab;
  }

  /** @return the control of the tab */
  public static TabControl createInstance(Tab tab)
  {
    return new TabControl(tab);
  }

  /** @return the tab's name */
  public String getLabel()
  {
    return _tab.getLabel();
  }

  /** @return the page of the item the tab opens, with the tab */
  public String getUrl()
  {
    NavigationItem item = InMemoryStore.getInstance().get(NavigationItem.class, _tab.getNavigationItemHandle());
    String url = item == null ? "/webapps/portal/execute/tabs/tabAction" : item.getHref();
    return url + (url.indexOf('?') < 0 ? "?" : "&") + "tab_id=" + _tab.getId().toExternalString();
  }
}
