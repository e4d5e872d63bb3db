package blackboard.data.navigation;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's TabTabGroup: a portal tab's place in a group of tabs, stored in the
 * store under its id.
 */
public class TabTabGroup
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(TabTabGroup.class);

  private final Id _id;
  private final Id _tabId;

  /**
   * @param externalId the external form of the id
   * @param tabId the tab
   */
  public TabTabGroup(String externalId, Id tabId)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _tabId = tabId;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the tab */
  public Id getTabId()
  {
    return _tabId;
  }
}
