package blackboard.data.navigation;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's NavigationItem: a place in the product's navigation (a tool page, a
 * menu), stored by its handle. An item may need an entitlement to be entered and may be switched
 * off.
 */
public class NavigationItem
{
  private String _handle;
  private String _label;
  private String _url;
  private String _parentHandle;
  private String _application = "";
  private String _entitlementUid;
  private boolean _isAvailable = true;
  private boolean _isForOrganization;
  private String _largeIcon;

  /**
   * @param handle the item's handle
   * @param label its name as shown
   * @param url the page it opens
   * @param parentHandle the handle of the item above it, or null
   */
  public NavigationItem(String handle, String label, String url, String parentHandle)
  {
    _handle = handle;
    _label = label;
    _url = url;
    _parentHandle = parentHandle;
  }

  /** @return the handle */
  public String getInternalHandle()
  {
    return _handle;
  }

  /** @return the name as shown */
  public String getLabel()
  {
    return _label;
  }

  /** @return the page it opens */
  public String getHref()
  {
    return _url;
  }

  /** @return the handle of the item above it, or null */
  public String getParentHandle()
  {
    return _parentHandle;
  }

  /** @return the tool (application) the item belongs to */
  public String getApplication()
  {
    return _application;
  }

  /** @param application the tool the item belongs to */
  public void setApplication(String application)
  {
    _application = application;
  }

  /** @return the entitlement needed to enter, or null */
  public String getEntitlementUid()
  {
    return _entitlementUid;
  }

  /** @param entitlementUid the entitlement needed to enter, or null */
  public void setEntitlementUid(String entitlementUid)
  {
    _entitlementUid = entitlementUid;
  }

  /** @return whether the item is switched on */
  public boolean getIsAvailable()
  {
    return _isAvailable;
  }

  /** @param isAvailable whether the item is switched on */
  public void setIsAvailable(boolean isAvailable)
  {
    _isAvailable = isAvailable;
  }

  /** @return whether the item belongs to organizations rather than courses */
  public boolean isForOrganization()
  {
    return _isForOrganization;
  }

  /** @param isForOrganization whether the item belongs to organizations */
  public void setForOrganization(boolean isForOrganization)
  {
    _isForOrganization = isForOrganization;
  }

  /** @return the large icon, or null */
  public String getLargeIcon()
  {
    return _largeIcon;
  }

  /** @param largeIcon the large icon, or null */
  public void setLargeIcon(String largeIcon)
  {
    _largeIcon = largeIcon;
  }

  private String _family;

  /** @return the family the item belongs to (e.g. the admin console's tabs), or null */
  public String getFamily()
  {
    return _family;
  }

  /** @param family the family the item belongs to */
  public void setFamily(String family)
  {
    _family = family;
  }

  private String _description;

  /** @return the description of the place, or null */
  public String getDescription()
  {
    return _description;
  }

  /** @param description the description of the place */
  public void setDescription(String description)
  {
    _description = description;
  }

  private boolean _isBridge;

  /** @return the item's id, made from its handle */
  public Id getId()
  {
    return Id.valueOf(DATA_TYPE, "_" + _handle + "_1");
  }

  /** @return whether the item is a bridge, which carries the context from one tool to another */
  public boolean isBridge()
  {
    return _isBridge;
  }

  /** @param isBridge whether the item is a bridge */
  public void setBridge(boolean isBridge)
  {
    _isBridge = isBridge;
  }

  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(NavigationItem.class);

  /** What part of the product an item is. */
  public enum ComponentType
  {
    /** A place in a menu. */
    MENU_ITEM,
    /** A tool's page. */
    TOOL,
    /** A link to another item. */
    LINK
  }
  private boolean _isVisible = true;
  private String _subGroup;
  private String _redirectUrl;
  private String _target;
  private ComponentType _componentType = ComponentType.MENU_ITEM;

  /** A view of an item, filled in through its setters. */
  public NavigationItem()
  {
  }

  /** @param label the name as shown */
  public void setLabel(String label)
  {
    _label = label;
  }

  /** @param href the page it opens */
  public void setHref(String href)
  {
    _url = href;
  }

  /** @param handle the handle */
  public void setInternalHandle(String handle)
  {
    _handle = handle;
  }

  /** @return whether the item is listed */
  public boolean getIsVisible()
  {
    return _isVisible;
  }

  /** @param isVisible whether the item is listed */
  public void setIsVisible(boolean isVisible)
  {
    _isVisible = isVisible;
  }

  /** @return the group the item is listed in within its family, or null */
  public String getSubGroup()
  {
    return _subGroup;
  }

  /** @param subGroup the group the item is listed in within its family, or null */
  public void setSubGroup(String subGroup)
  {
    _subGroup = subGroup;
  }

  /** @return the page opened instead of the item's own, or null */
  public String getRedirectUrl()
  {
    return _redirectUrl;
  }

  /** @param redirectUrl the page opened instead of the item's own, or null */
  public void setRedirectUrl(String redirectUrl)
  {
    _redirectUrl = redirectUrl;
  }

  /** @return the window the page opens in, or null */
  public String getTarget()
  {
    return _target;
  }

  /** @param target the window the page opens in, or null */
  public void setTarget(String target)
  {
    _target = target;
  }

  /** @return what part of the product the item is */
  public ComponentType getComponentType()
  {
    return _componentType;
  }

  /** @param componentType what part of the product the item is */
  public void setComponentType(ComponentType componentType)
  {
    _componentType = componentType;
  }
  private String _userLabel;

  /** @return the name an administrator gave it instead of its own, or null */
  public String getUserLabel()
  {
    return _userLabel;
  }

  /** @param userLabel the name an administrator gave it instead of its own */
  public void setUserLabel(String userLabel)
  {
    _userLabel = userLabel;
  }
}
