package blackboard.data.role;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's PortalRole: an institution role (staff, student, alumni...) users
 * may hold, stored in the store under its id.
 */
public class PortalRole
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(PortalRole.class);

  private final Id _id;
  private final String _roleId;
  private final String _roleName;

  /**
   * @param externalId the external form of the id
   * @param roleId the role's key, e.g. "STAFF"
   * @param roleName the name shown
   */
  public PortalRole(String externalId, String roleId, String roleName)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _roleId = roleId;
    _roleName = roleName;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the role's key */
  public String getRoleID()
  {
    return _roleId;
  }

  /** @return the name shown */
  public String getRoleName()
  {
    return _roleName;
  }
}
