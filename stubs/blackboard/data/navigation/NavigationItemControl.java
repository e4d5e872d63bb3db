package blackboard.data.navigation;

import blackboard.data.course.Course;
import blackboard.data.course.Group;
import blackboard.data.user.User;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.ui.strategy.UiStrategy;
import blackboard.util.resolver.Resolver;

import java.util.LinkedList;
import java.util.List;
import java.util.ArrayList;

/**
 * Stand-in for the platform's NavigationItemControl: a navigation item (held in the store by handle)
 * as the current user meets it.
 */
public class NavigationItemControl
{
  private final NavigationItem _item;
  private final String _tabId;
  private UiStrategy _uiStrategy;

  private NavigationItemControl(NavigationItem item, String tabId)
  {
    _item = item;
    _tabId = tabId;
  }

  /**
   * @return the control of the item with the handle
   * @throws PersistenceException when no item has the handle
   */
  public static NavigationItemControl createInstance(String handle) throws PersistenceException
  {
    return createInstance(handle, null);
  }

  /**
   * @param handle the item's handle
   * @param tabId the portal tab the page is shown in, or null
   * @return the control of the item with the handle
   * @throws PersistenceException when no item has the handle
   */
  public static NavigationItemControl createInstance(String handle, String tabId) throws PersistenceException
  {
    NavigationItem item = InMemoryStore.getInstance().get(NavigationItem.class, handle);
    if (item == null)
    {
      throw new PersistenceException("No navigation item " + handle);
    }
    return new NavigationItemControl(item, tabId);
  }

  /** @return the item */
  public NavigationItem getNavigationItem()
  {
    return _item;
  }

  /** @return the handle */
  public String getHandle()
  {
    return _item.getInternalHandle();
  }

  /** @return the name as shown */
  public String getLabel()
  {
    return _item.getLabel();
  }

  /** @return the large icon, or null */
  public String getLargeIcon()
  {
    return _item.getLargeIcon();
  }

  /**
   * @return the page it opens, its "@X@name@X@" places filled from the current context, with the
   *         portal tab when there is one
   */
  public String getUrl()
  {
    String url = Resolver.getDefaultResolver().resolve(_item.getHref());
    if (url == null || _tabId == null)
    {
      return url;
    }
    return url + (url.indexOf('?') < 0 ? "?" : "&") + "tab_id=" + _tabId;
  }

  /** @return the page it opens in the course, as the user and group given */
  public String getUrl(Course course, User user, Group group)
  {
    String url = getUrl();
    if (url == null || course == null || url.contains("course_id="))
    {
      return url;
    }
    return url + (url.indexOf('?') < 0 ? "?" : "&") + "course_id=" + course.getId().toExternalString();
  }

  /** @return whether the item is switched on */
  public boolean isAvailable()
  {
    return _item.getIsAvailable();
  }

  /** @return whether the item belongs to organizations */
  public boolean isForOrganization()
  {
    return _item.isForOrganization();
  }

  /** @return whether the current user may enter: needs the item's entitlement, when it has one */
  public boolean userHasAccess()
  {
    String uid = _item.getEntitlementUid();
    return uid == null || SecurityUtil.userHasEntitlement(uid);
  }

  /** @return whether the current user may enter */
  public boolean getUserHasAccess()
  {
    return userHasAccess();
  }

  /** @return the control of the item above, or null */
  public NavigationItemControl loadParent()
  {
    String parent = _item.getParentHandle();
    NavigationItem item = parent == null ? null : InMemoryStore.getInstance().get(NavigationItem.class, parent);
    return item == null ? null : new NavigationItemControl(item, _tabId);
  }

  /** @return the controls of the items above and of this one, outermost first */
  public List<NavigationItemControl> loadAncestors()
  {
    LinkedList<NavigationItemControl> result = new LinkedList<NavigationItemControl>();
    for (NavigationItemControl nic = this; nic != null; nic = nic.loadParent())
    {
      result.addFirst(nic);
    }
    return result;
  }

  /** @param uiStrategy how the item's page is framed */
  public void setUiStrategy(UiStrategy uiStrategy)
  {
    _uiStrategy = uiStrategy;
  }

  /**
   * @return the name as shown in the course, to the user and group given (the stand-in has no
   *         course-specific names, so the item's name)
   */
  public String getLabel(Course course, User user, Group group)
  {
    return getLabel();
  }

  /** @return the control of the item */
  public static NavigationItemControl createInstance(NavigationItem item)
  {
    return new NavigationItemControl(item, null);
  }

  /** @return the controls of the items of this item's family (whose family is its handle), in the order stored */
  public List<NavigationItemControl> loadChildren()
  {
    List<NavigationItemControl> result = new ArrayList<NavigationItemControl>();
    for (NavigationItem item : InMemoryStore.getInstance().getAll(NavigationItem.class))
    {
      if (getHandle().equals(item.getFamily()) || getHandle().equals(item.getParentHandle()))
      {
        result.add(new NavigationItemControl(item, _tabId));
      }
    }
    return result;
  }

  /** @return the controls of the items of this item's family that are of the component type */
  public List<NavigationItemControl> loadChildrenByfamilyAndComponentType(NavigationItem.ComponentType type)
  {
    List<NavigationItemControl> result = new ArrayList<NavigationItemControl>();
    for (NavigationItemControl child : loadChildren())
    {
      if (child.getNavigationItem().getComponentType() == type)
      {
        result.add(child);
      }
    }
    return result;
  }

  /** @return the description, or null */
  public String getDescription()
  {
    return _item.getDescription();
  }

  /** @return the page opened instead of the item's own, or null */
  public String getRedirectUrl()
  {
    return _item.getRedirectUrl();
  }

  /** @return the window the page opens in, or null */
  public String getTarget()
  {
    return _item.getTarget();
  }

  /** @return the name the administrator gave the item, or null */
  public String getUserLabel()
  {
    return _item.getUserLabel();
  }

  /** @return whether the item is switched on */
  public boolean isNavItemAvailable()
  {
    return _item.getIsAvailable();
  }

  /**
   * @return whether the item is switched on and its tool, when it has one, is in the store's
   *         tools
   */
  public boolean isNavItemAndToolAvailable()
  {
    String application = _item.getApplication();
    if (!_item.getIsAvailable())
    {
      return false;
    }
    if (application == null || application.isEmpty())
    {
      return true;
    }
    for (NavigationApplication app : InMemoryStore.getInstance().getAll(NavigationApplication.class))
    {
      if (application.equals(app.getApplication()))
      {
        return true;
      }
    }
    return false;
  }

  /** @return the name shown: the administrator's, else its own */
  public String getDisplayLabel()
  {
    String userLabel = getUserLabel();
    return userLabel == null || userLabel.isEmpty() ? getLabel() : userLabel;
  }

  /** @return the learning tool placement stored under the item's handle, or null */
  public blackboard.data.blti.BasicLTIPlacement getBLTIPlacement()
  {
    return InMemoryStore.getInstance().get(blackboard.data.blti.BasicLTIPlacement.class, getHandle());
  }
}
