/*
 * Answers two questions for the outcomes feature. One is whether the license manager reports the
 * enterprise outcomes component as licensed. The other is whether an internal handle is one of two
 * fixed system-admin navigation handles.
 */
package blackboard.servlet.util;

import blackboard.platform.LicenseComponent;
import blackboard.platform.LicenseManagerFactory;

import java.util.Arrays;

public class OutcomesUtil
{
  private static final String[] OUTCOMES_NAV_ITEMS = { "manage_stored_report_publications",
                                                       "admin_reportmanagement_branding" };

  private OutcomesUtil()
  {
  }

  public static boolean hasOutcomesLicense()
  {
    return LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.ENTERPRISE_OUTCOMES);
  }

  public static boolean isOutcomesSystemAdminPageNavItem(String internalHandle)
  {
    // The match is exact and case-sensitive; a null handle yields false.
    return Arrays.asList(OUTCOMES_NAV_ITEMS).contains(internalHandle);
  }
}
