package blackboard.portal.data;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's Module: a portal module (a box of content on a portal tab), stored
 * in the store under its id.
 */
public class Module
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Module.class);

  private final Id _id;
  private final String _title;
  private final String _managementNavItem;

  /**
   * @param externalId the external form of the id
   * @param title the title
   * @param managementNavItem the handle of the navigation item of the page that manages the
   *          portal's modules
   */
  public Module(String externalId, String title, String managementNavItem)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _title = title;
    _managementNavItem = managementNavItem;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  /** @return the handle of the navigation item of the page that manages the portal's modules */
  public String getManagementNavItem()
  {
    return _managementNavItem;
  }
}
