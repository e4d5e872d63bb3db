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
    _id = Id.valueOf(DATA_TYPE, externalId);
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

  /** The kinds of portal tabs, named by their external reference. */
  public enum TabType
  {
    /** A tab of portal modules. */
    module,
    /** The tab of the user's courses. */
    course,
    /** The system administration tab. */
    admin,
    /** The tab of the content system. */
    content_system,
    /** The tab of the user's courses, as the course's tab group names it. */
    courses,
    /** The tab of the user's organizations. */
    community;

    /** @return the external reference the kind is named by */
    public String getExtRef()
    {
      return name();
    }
  }

  private String _extRef;

  /** @return the external reference, e.g. a {@link TabType} name, or null */
  public String getExtRef()
  {
    return _extRef;
  }

  /** @param extRef the external reference, e.g. a {@link TabType} name */
  public void setExtRef(String extRef)
  {
    _extRef = extRef;
  }
}
