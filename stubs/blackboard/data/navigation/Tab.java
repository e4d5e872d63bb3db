package blackboard.data.navigation;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's Tab: a portal tab, opening a navigation item.
 */
public class Tab
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Tab.class);

  private final Id _id;
  private final String _label;
  private final String _navigationItemHandle;

  /**
   * @param externalId the external form of the id
   * @param label the tab's name
   * @param navigationItemHandle the item it opens
   */
  public Tab(String externalId, String label, String navigationItemHandle)
  {
    _id = Id.generateId(DATA_TYPE, externalId);
    _label = label;
    _navigationItemHandle = navigationItemHandle;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the tab's name */
  public String getLabel()
  {
    return _label;
  }

  /** @return the handle of the item it opens */
  public String getNavigationItemHandle()
  {
    return _navigationItemHandle;
  }
}
