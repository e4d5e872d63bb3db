package blackboard.platform.security;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.impl.ContextImpl;

/**
 * Stand-in for the platform's SecurityUtil: entitlement checks for the current user (see
 * {@link ContextImpl#hasEntitlement}).
 */
public class SecurityUtil
{
  /** @return whether the current user holds the entitlement; true when none (null) is asked for */
  public static boolean userHasEntitlement(String entitlementUid)
  {
    return entitlementUid == null || ((ContextImpl)ContextManagerFactory.getInstance().getContext()).hasEntitlement(entitlementUid);
  }

  /** @return whether the current user holds at least one of the entitlements */
  public static boolean userHasAnyEntitlements(String[] entitlementUids)
  {
    for (String uid : entitlementUids)
    {
      if (userHasEntitlement(uid))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * @return whether the current user holds the entitlement in the context of the object (a node of
   *         the hierarchy...); the stand-in's entitlements do not vary by context
   */
  public static boolean userHasEntitlementInContext(String entitlementUid, blackboard.persist.Id contextId)
  {
    return userHasEntitlement(entitlementUid);
  }

  /**
   * Checks a permission with the security manager of the Java runtime, where one is installed;
   * without one, every permission is granted (the platform's code runs trusted).
   *
   * @throws java.security.AccessControlException when the permission is not granted
   */
  @SuppressWarnings("removal")
  public static void checkPermission(java.security.Permission permission)
  {
    java.lang.SecurityManager manager = System.getSecurityManager();
    if (manager != null)
    {
      manager.checkPermission(permission);
    }
  }
  /**
   * @param entitlementUid an entitlement
   * @throws AccessException when the current user does not hold it
   */
  public static void checkEntitlement(String entitlementUid)
  {
    if (!userHasEntitlement(entitlementUid))
    {
      throw new AccessException("Entitlement " + entitlementUid + " is required");
    }
  }
}
